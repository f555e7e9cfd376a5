/*
 * Unzips a downloaded skin archive on a background thread, reads config.json from the extracted
 * folder, and then reports on the main thread through the listener. The archive and target folder
 * are built by joining filePath directly with the file names, so filePath must end with a path
 * separator. A missing or unreadable config counts as failure, the same as an unzip error.
 */
package cn.cyrilin.skin;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.cyrilin.base.domain.SkinConfigEntity;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.JdkZipUtils;

public class UnZipTask extends AsyncTask<Void, Void, Void> {

  private final UnzipListener listener;
  private final String unZipSkinPath;
  private String zipName;
  private String zipPath;
  /**
   * Stays null unless something fails; onPostExecute uses it alone to choose between success and
   * failure.
   */
  private String error;
  private SkinConfigEntity mBean;

  public UnZipTask(String unZipFileName,
                   String fileName,
                   String filePath,
                   UnzipListener unzipListener) {
    listener = unzipListener;
    unZipSkinPath = unZipFileName;
    zipName = fileName;
    zipPath = filePath;
  }

  @Override
  protected Void doInBackground(Void... voids) {
    try {
      // Extracts zipPath+zipName into the folder zipPath+unZipSkinPath.
      JdkZipUtils.unZip(zipPath + zipName, zipPath + unZipSkinPath);
      mBean = FileUtils.getJsonBean(SkinConfigEntity.class, zipPath + unZipSkinPath + "/config.json");
      // A null result from getJsonBean is treated as a failed unzip.
      if (mBean == null) {
        error = "解压缩失败";
      }
    } catch (Exception e) {
      error = "解压缩失败";
    }
    return null;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    if (listener != null) {
      // Since error is set whenever mBean is null, onSuccess is only reached with a parsed config.
      if (!TextUtils.isEmpty(error)) {
        listener.onFailure(error);
      } else {
        listener.onSuccess(mBean);
      }
    }

  }

  public interface UnzipListener {
    void onSuccess(SkinConfigEntity bean);

    void onFailure(String error);
  }

}
