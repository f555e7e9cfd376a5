/*
 * Keeps analytics units as JSON files under the app's files directory, laid out as
 * sessions/<session id>/pages/<index> and sessions/<session id>/events/<uuid>. Writers create the
 * folders on demand. listSessions walks each session folder, reads its pages in numeric index
 * order and then its events, and drops empty folders that do not belong to the current session.
 * After an upload, deleteSession removes only the files whose uuid is in the given list, so units
 * that were not sent stay on disk for a later pass. Failures while reading or writing a unit are
 * printed or ignored rather than thrown.
 */
package com.renvazo.analytics.storage;

import android.content.Context;

import com.renvazo.analytics.core.SessionHelper;
import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;
import com.renvazo.analytics.model.STSessionContent;
import com.renvazo.analytics.model.STUnit;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.analytics.util.JsonUtil;
import com.renvazo.analytics.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtil {

	private static final String ANALYTICS_DIR = "hlj-analytics";
	private static final String SESSION_DIR = "sessions";
	private static final String PAGE_DIR = "pages";
	private static final String EVENT_DIR = "events";

	/**
	 * Returns null when HAnalytics has no context yet; otherwise it returns the folder path, which
	 * this method does not create.
	 */
	public static File getAnalyticsFolder() {
		Context context = HAnalytics.getContext();
		if (null == context) {
			return null;
		}
		File filesDir = context.getFilesDir();
		return new File(filesDir, ANALYTICS_DIR);
	}

	/**
	 * mkdirs creates the whole chain on first use and does nothing when the folder already exists;
	 * its result is not checked.
	 */
	private static File makeSessionsFolder() {
		File file = new File(getAnalyticsFolder(), SESSION_DIR);
		file.mkdirs();
		return file;
	}

	/**
	 * Creates sessions/<sessionId>/<subFolderName> as a side effect, so even a read that goes
	 * through here leaves these folders in place.
	 */
	private static File makeSessionSubFolder(String sessionId, String subFolderName) {
		File sessionFolder = new File(makeSessionsFolder(), sessionId);
		File file = new File(sessionFolder, subFolderName);
		file.mkdirs();
		return file;
	}

	/**
	 * The file name is the decimal index, so index 12 gives pages/12; parseSession sorts pages by
	 * reading these names as numbers.
	 */
	public static File createPageFile(String sessionId, long index) {
		return new File(makeSessionSubFolder(sessionId, PAGE_DIR), index + "");
	}

	public static File createEventFile(String sessionId, String uuid) {
		return new File(makeSessionSubFolder(sessionId, EVENT_DIR), uuid);
	}

	/**
	 * Yields null for a missing path, a directory, or content that cannot be read or parsed as
	 * clazz, so callers only need a null check.
	 */
	private static <T extends STUnit> T parseUnit(File file, Class<T> clazz) {
		if (!(file.isFile() && file.exists())) {
			return null;
		}

		try {
			String content = readFile(file);
			return JsonUtil.fromJson(content, clazz);
		}
		catch (Exception e) {
			// ignore
		}
		return null;
	}

	/**
	 * Synchronized on the class, so only one listing-and-cleanup pass runs at a time; returns an
	 * empty list when the sessions folder cannot be listed.
	 */
	public synchronized static List<STSessionContent> listSessions() {
		File[] files = makeSessionsFolder().listFiles();
		List<STSessionContent> sessions = new ArrayList<STSessionContent>();
		if (null == files) {
			return sessions;
		}
		for (File file : files) {
			STSessionContent content = parseSession(file);
			if (content == null) {
				continue;
			}
			if (!content.isEmpty()) {
				sessions.add(content);
			}
			// 删除空的非当前session;
			if (content.isEmpty() && !content.sessionId.equals(SessionHelper.getSessionId())) {
				// Deletion happens while the loop walks the listFiles snapshot taken above, so a
				// removed folder is not visited again in this pass.
				deleteEmptySessionFolder(file);
			}
		}
		return sessions;
	}

	private static void deleteEmptySessionFolder(File file) {
		// sessions
		// | - file (session id)
		//	| - page (pages folder)
		//  | - event (events folder)
		deleteFile(new File(file, PAGE_DIR));
		deleteFile(new File(file, EVENT_DIR));
		// Runs after both subfolders are removed because File.delete only removes empty
		// directories; if a subfolder still holds files, this delete fails quietly and the folder
		// stays.
		deleteFile(file);
	}

	/**
	 * Returns null for plain files in the sessions folder; for a directory it returns a content
	 * object, which may hold no pages or events.
	 */
	private static STSessionContent parseSession(File sessionDir) {
		if (!sessionDir.isDirectory()) {
			return null;
		}
		// example: /files/hlj-analytics/sessions/XXXXX-XXXX-XXX
		String sessionId = sessionDir.getName();
		STSessionContent sessionContent = new STSessionContent();
		sessionContent.sessionId = sessionId;

		// Rebuilds the path from the folder name through makeSessionSubFolder, which also creates
		// a pages folder if it is missing.
		File pageFolder = makeSessionSubFolder(sessionId, PAGE_DIR);
		File[] pages = pageFolder.listFiles();
		if (pages != null && pages.length > 0) {
			Arrays.sort(pages, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Compares names as numbers rather than strings, so page 2 sorts before page
					// 10, and pages are added in that order.
					return (int) (Long.parseLong(a.getName()) - Long.parseLong(b.getName()));
				}
			});

			for (File page : pages) {
				STPage stPage = parseUnit(page, STPage.class);
				if (null != stPage) {
					sessionContent.addPage(stPage);
				}

			}
		}

		File eventFolder = makeSessionSubFolder(sessionId, EVENT_DIR);
		File[] events = eventFolder.listFiles();
		// Events are not sorted, so they arrive in whatever order listFiles returns.
		if (events != null) {
			for (File event : events) {
				STEvent stEvent = parseUnit(event, STEvent.class);
				if (null != stEvent) {
					sessionContent.addEvent(stEvent);
				}
			}
		}
		return sessionContent;
	}

	/**
	 * Matches units by uuid against needDeleteFileNames, which must be non-null whenever the
	 * session has pages or events; page files are then located by index and event files by uuid.
	 */
	public static void deleteSession(STSessionContent sessionContent, List<String> needDeleteFileNames) {
		if (sessionContent == null) {
			return;
		}
		String sessionId = sessionContent.sessionId;

		if (null != sessionContent.pages) {
			for (STPage page : sessionContent.pages) {
				if (needDeleteFileNames.contains(page.uuid)) {
					deleteFile(createPageFile(sessionId, page.index));
				}
			}
		}

		if (null != sessionContent.events) {
			for (STEvent event : sessionContent.events) {
				if (needDeleteFileNames.contains(event.uuid)) {
					deleteFile(createEventFile(sessionId, event.uuid));
				}
			}
		}
	}

	/**
	 * The result of delete is ignored, so a file that cannot be removed stays and is read again by
	 * the next listSessions.
	 */
	private static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Logs a file's name and content, or recurses depth first into a directory's children.
	 */
	public static void printFile(File target) {
		if (null == target || !target.exists()) {
			return;
		}

		if (target.isFile()) {
			LogUtil.i("file:" + target.getName() + "=>");
			LogUtil.i(readFile(target));
		}

		if (target.isDirectory()) {
			LogUtil.i("folder:" + target.getName());
			File[] subFiles = target.listFiles();
			for (File subFile : subFiles) {
				printFile(subFile);
			}
		}
	}

	/**
	 * Lines are joined with no separator, which keeps single-line JSON intact but drops the
	 * newlines from any other text; returns what was read before an error, or null for a missing
	 * or non-file target.
	 */
	private static String readFile(File target) {
		if (null == target || !(target.exists() && target.isFile())) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(target));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				reader.close();
			}
			catch (Exception e) {
				//ignore
			}
		}
		return builder.toString();
	}

	/**
	 * FileWriter without append truncates the target, so saving a unit again replaces its earlier
	 * JSON; errors are printed, not thrown, so the caller gets no sign that a save failed.
	 */
	static void writeToFile(File target, Object object) {
		BufferedWriter out = null;
		try {
			String json = JsonUtil.toJson(object);
			out = new BufferedWriter(new FileWriter(target));
			out.write(json);
			out.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				out.close();
			}
			catch (Exception e) {
				//ignore
			}
		}
	}


}
