/*
 * Renders a string as a PNG. The private constructor splits the text into rows of at most 80
 * characters. stringToPic draws each row in black on a white bitmap 600 pixels wide and 20 pixels
 * per row, then writes it under the given file name in the external storage root. Any exception is
 * printed and swallowed, so the caller gets no sign of failure.
 */
package com.renvazo.commons.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Reader;
import java.io.StringReader;

public class TextToPicUtil {

    private static final int WIDTH = 600;
    private static final int WORDNUM = 80;
    private String[] context;
    private int heigt = 0;

    private TextToPicUtil(int divide, Reader reader) throws Exception {
        BufferedReader br;
        String line = null;
        try {
            // Capacity is fixed at 1024 rows. More pieces throw ArrayIndexOutOfBoundsException,
            // which stringToPic catches, so nothing is written.
            context = new String[1024];
            br = new BufferedReader(reader);
            int i = 0;
            int offStart = 0;
            while ((line = br.readLine()) != null) {
                // A line of exactly divide characters is kept whole. Longer lines are cut every
                // divide characters, so 170 characters with divide 80 give 0–80, 80–160 and
                // 160–170. A length that is an exact multiple also adds an empty tail row.
                if (line.length() > divide) {
                    // 超长的行按divide个字符拆分成多行
                    int start = 0;
                    offStart = 0;
                    while (start + divide <= line.length()) {
                        context[i] = line.substring(offStart, start + divide);
                        offStart = start + divide;
                        start += divide;
                        i++;
                    }
                    context[i] = line.substring(offStart, line.length());
                    i++;
                } else {
                    context[i] = line;
                    i++;
                }
            }
            // Row count, later multiplied by 20 for the bitmap height.
            heigt = i;
            reader.close();
            br.close();
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * 将字符串输出为图片
     * @param context 字符串内容
     * @param filename 文件名
     * @param ctx context
     */
    public static void stringToPic(String context,String filename,Context ctx){
        try {
            TextToPicUtil ttp = new TextToPicUtil(WORDNUM, new StringReader(context));
            // Empty input yields 0 rows and so a zero-height bitmap, which createBitmap rejects;
            // the exception is caught below.
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, 20 * ttp.getHeigt(),
                    Bitmap.Config.ARGB_8888);
            Paint pnt = new Paint();
            pnt.setColor(Color.WHITE);
            Canvas cnv = new Canvas(bitmap);
            cnv.drawRect(0, 0, cnv.getWidth(), cnv.getHeight(), pnt);
            pnt.setColor(Color.BLACK);
            pnt.setTextSize(14);
            pnt.setAntiAlias(true);
            String[] contextOne = ttp.getContext();// 获取数据
            int dIndex = (int) Math.ceil(-pnt.ascent());
            for (int i = 0; i < ttp.getHeigt(); i++) {
                String string = contextOne[i];
                // The first baseline sits one font ascent down, and each following line is 20 px lower.
                cnv.drawText(string, 5, dIndex, pnt);
                dIndex += 20;
            }
            String path = Environment.getExternalStorageDirectory() + "/"+filename;
            System.out.println(path);
            File file = new File(path);
            // Closed in finally so the stream is released even if compress fails.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getHeigt() {
        return heigt;
    }

    public String[] getContext() {
        return context;
    }

}
