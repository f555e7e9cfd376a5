/*
 * Measures this app's network traffic by reading the kernel's per-uid counters from
 * /proc/net/xt_qtaguid/stats through a shell process. A start snapshot, taken by startStatistics
 * on a pool thread, stores baseline send and receive totals. End snapshots, taken on login success
 * and during a dump, store the current totals and compute deltas from that baseline. The first end
 * snapshot that leaves a nonzero total is kept as the login traffic, while the overall total is
 * recomputed on every end snapshot. The singleton registers itself with DumpCenter when it is
 * created, and a dump whose second argument is "traffic" prints the figures.
 */
package com.alibaba.mobileim.utils;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TrafficStatUtil implements DumpCenter.IDumpListener, ILoginCallback{
    /**
     * Baseline counters from the start snapshot; until startStatistics has run they stay zero, and
     * every delta below then equals the raw cumulative counter.
     */
    private long mStartSendBytes;
    private long mStartReceiveBytes;
    /**
     * Counters from the latest end snapshot, rewritten by each login success and each traffic
     * dump.
     */
    private long mEndSendBytes;
    private long mEndReceiveBytes;
    
    /**
     * Delta frozen at the first end snapshot whose combined total is nonzero; a zero
     * mLoginTotalBytes is the marker that it has not been frozen yet.
     */
    private long mLoginSendBytes;
    private long mLoginReceiveBytes;
    private long mLoginTotalBytes;
    /**
     * Combined send plus receive delta, recomputed on every end snapshot.
     */
    private long mTotalBytes;
    
    private static TrafficStatUtil instance = null;
    
    /**
     * Registering here means the dump hook only exists once getInstance has been called.
     */
    private TrafficStatUtil() {
        DumpCenter.addListener(this);
    }
    
    public static TrafficStatUtil getInstance() {
        if (instance == null) {
            synchronized(TrafficStatUtil.class){
                if(instance==null){
                    instance = new TrafficStatUtil();
                }
            }
        }
        return instance;
    }
    
    /**
     * Takes the baseline on a pool thread because the shell command blocks; the login delta is
     * measured from whatever baseline this call has stored.
     */
    public void startStatistics() {
        WXThreadPoolMgr.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                getCurrentTraffics(true);
            }
        });
    }
    
    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Only a dump whose args hold "traffic" at index 1 prints anything; null, shorter or other
        // args return silently.
        if (args == null || args.length <= 1 || !args[1].equals("traffic")) {
            return;
        }
        writer.println("dump app traffics info:");
        
        // The snapshot runs on a separate executor so the two-second timeout below can bound the
        // dump. The executor is shut down once the task has been submitted.
        ExecutorService executorSingle = Executors.newSingleThreadExecutor();  
        // The callable takes an end snapshot, so a dump also updates mTotalBytes and, if the login
        // delta is still zero, freezes it.
        Future<long[]> task = executorSingle.submit(new Callable<long[]>() {  
            @Override  
            public long[] call() throws Exception {  
            	long sendReceiveBytes[] = new long[2];
                getCurrentTraffics(false);
                sendReceiveBytes[0] = mEndSendBytes;
                sendReceiveBytes[1] = mEndReceiveBytes;
                return sendReceiveBytes;  
            }  
        });  
        try {  
        	executorSingle.shutdown();
        	// If the snapshot takes longer than two seconds, get throws a TimeoutException that
        	// the catch below prints and nothing is written; the task keeps running and may still
        	// update the fields afterwards.
        	long sendReceiveBytes[] = task.get(2, TimeUnit.SECONDS);
        	if (sendReceiveBytes != null) {
        		writer.println("-------------------------------------------------------------");
        		writer.println("|App all traffics:");
        		writer.println("| loginSendBytes:" + mLoginSendBytes);
        		writer.println("| loginReceiveBytes:" + mLoginReceiveBytes);
        		writer.println("| loginTotalBytes:" + mLoginTotalBytes);
                // Example: start send 1000 and receive 4000 with end send 1500 and receive 6000
                // print sendBytes 500, receiveBytes 2000 and totalBytes 2500.
                writer.println("| sendBytes:" + (mEndSendBytes - mStartSendBytes));  
                writer.println("| receiveBytes:" + (mEndReceiveBytes - mStartReceiveBytes));
                writer.println("| totalBytes:" + mTotalBytes);
                writer.println("-------------------------------------------------------------");
            }
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }

    /**
     * Any exception or a nonzero shell exit code leaves every field unchanged, since fields are
     * written only after the whole output has been parsed.
     */
    private void getCurrentTraffics(boolean isStart) {
        long sendBytes = 0L;
        long receiveBytes = 0L;
        long wifiSendBytes = 0L;
        long wifiReceiveBytes = 0L;
        long mobileSendBytes = 0L;
        long mobileReceiveBytes = 0L;
        
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        try {
        	String commandCat = "cat /proc/net/xt_qtaguid/stats";
            String commands[] = {commandCat};
            // Commands go to the shell's stdin followed by exit, so readLine below reaches end of
            // stream once the shell has quit.
            proc = runtime.exec("sh");
            DataOutputStream os = new DataOutputStream(proc.getOutputStream());
            for (String line : commands) {
                if (line == null) {
                    continue;
                }
                os.write(line.getBytes());  
                os.writeBytes("\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();
            // The output is read before waiting for the shell to exit, so the process pipe
            // never fills up and blocks the shell.
            BufferedReader out = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            StringBuilder output = new StringBuilder();
            String outLine;
            while ((outLine = out.readLine()) != null) {
                output.append(outLine).append('\n');
            }
            int ret = proc.waitFor();
            if (ret == 0) {
            	BufferedReader bis = new BufferedReader(new StringReader(output.toString()));
            	String readStr = null;
            	//first line:idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes ...
            	int i = 0;
            	// Index 0 is the header row and is skipped; rows split on whitespace, so index 1
            	// is the interface, 3 the uid, 5 rx_bytes and 7 tx_bytes.
            	while ((readStr = bis.readLine()) != null) {
            		if (i != 0) {
            			String[] trafficsDataArray = readStr.split("\\s+");
            			// Only rows for this process's uid count; a row with fewer than four
            			// fields throws, and the outer catch drops the whole snapshot.
            			if (trafficsDataArray[3].equals(String.valueOf(android.os.Process.myUid()))) {
            				// Interfaces starting with wlan count as wifi and rmnet as mobile; any
            				// other interface is ignored. Example: wlan0 rows with rx 100 and 200
            				// and an rmnet0 row with rx 50 give receiveBytes 350.
            				if (trafficsDataArray[1].startsWith("wlan")) {
            					wifiReceiveBytes += getRecTraffic(trafficsDataArray);
            					wifiSendBytes += getSendTraffic(trafficsDataArray);
            				}
            				if (trafficsDataArray[1].startsWith("rmnet")) {
            					mobileReceiveBytes += getRecTraffic(trafficsDataArray);
            					mobileSendBytes += getSendTraffic(trafficsDataArray);
            				}
            				receiveBytes = wifiReceiveBytes + mobileReceiveBytes;
            				sendBytes = wifiSendBytes + mobileSendBytes;
            			}
            		}
            		++i;
            	}
				// isStart only picks which pair of fields receives the totals.
				if (isStart) {
					mStartReceiveBytes = receiveBytes;
					mStartSendBytes = sendBytes;
				} else {
					mEndReceiveBytes = receiveBytes;
					mEndSendBytes = sendBytes;
					if (mLoginTotalBytes == 0) {
						mLoginSendBytes = mEndSendBytes - mStartSendBytes;
						mLoginReceiveBytes = mEndReceiveBytes - mStartReceiveBytes;
						mLoginTotalBytes = (mEndSendBytes + mEndReceiveBytes) - (mStartSendBytes + mStartReceiveBytes);
					}
					mTotalBytes = (mEndSendBytes + mEndReceiveBytes) - (mStartSendBytes + mStartReceiveBytes);
				}
            }
        } catch (Exception e) {
        } finally {
            // Streams are closed and the process destroyed even after an exception, so no shell is
            // left running.
            if (proc != null) {
                closeQuietly(proc.getOutputStream());
                closeQuietly(proc.getInputStream());
                closeQuietly(proc.getErrorStream());
                proc.destroy();
            }
        }
    }
    
    /**
     * Returns 0 when the column is missing or not a number, so a malformed row adds nothing to the
     * sums.
     */
    private long getRecTraffic(String trafficsDataArray[]) {
        long recTraffic = 0;
        try {
            //idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes ...
            recTraffic = Long.parseLong(trafficsDataArray[5]);
        } catch (Exception e) {
        }
        return recTraffic;
    }
    
    /**
     * Same rule as getRecTraffic, applied to the tx_bytes column.
     */
    private long getSendTraffic(String trafficsDataArray[]) {
        long sendTraffic = 0;
        try {
            //idx iface acct_tag_hex uid_tag_int cnt_set rx_bytes rx_packets tx_bytes ...
            sendTraffic = Long.parseLong(trafficsDataArray[7]);
        } catch (Exception e) {
        }

        return sendTraffic;
    }

	/**
	 * Of the login callbacks only onLoginSuccess acts; every other one is empty.
	 */
	@Override
	public void onServerAddressNotify(String serverAddress) {
	}

	@Override
	public void onFail(int code) {
	}

	@Override
	public void onLoginSuccess(String userid, String userall) {
        // An end snapshot right after login fills the login delta on first use, measured from the
        // startStatistics baseline.
        WXThreadPoolMgr.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            	getCurrentTraffics(false);
            }
        });
	}

	@Override
	public void onVersionNotify(String version, String url) {
	}

	@Override
	public void onForceDisconnect(byte type, String uid, String msg) {
	}

	@Override
	public void onOtherPlatformLoginStateChange(int platForm, int devId, int loginState) {
	}

	@Override
	public void onLogining() {
	}

	@Override
	public void onReLoginSuccess() {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onEServiceStatusUpdate(byte status) {
	}

	/**
	 * Null streams are skipped and close errors swallowed, so one failing stream does not stop the
	 * rest from closing.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
		}
	}
}
