/*
 * Saves a page or an event as JSON in its own file under a session folder. Pages are keyed by the
 * current session id and their index, and events by their own session id and uuid.
 */
package com.renvazo.analytics.storage;

import com.renvazo.analytics.core.SessionHelper;
import com.renvazo.analytics.model.STEvent;
import com.renvazo.analytics.model.STPage;

import java.io.File;

public class FileStorage {

	public static void savePage(STPage page) {
		File file = FileUtil.createPageFile(SessionHelper.getSessionId(), page.index);
		FileUtil.writeToFile(file, page);
	}

	public static void saveEvent(STEvent event) {
		File file = FileUtil.createEventFile(event.session.id, event.uuid);
		FileUtil.writeToFile(file, event);
	}
}
