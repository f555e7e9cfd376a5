/*
 * Handles a router action: for the calendar reminder route with a String parameter, it starts
 * CalendarReminder's asynchronous calendar sync, then returns the base action's result.
 */
package cn.cyrilin.service.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.service.CalendarReminder;

import com.github.welbetec.android.router.action.HAbstractAction;

public class CalendarReminderAction extends HAbstractAction {

	@Override
	public Object action(Object param) {
		if ("app/app/CalendarReminder".equalsIgnoreCase(router_target)) {
			if (param != null && param instanceof String) {
				// Only the string "0" gives false.
				boolean isAuth = !((String) param).equalsIgnoreCase("0");
				CalendarReminder.startAsynCalendar(BaseApplication
						.getInstance().getApplicationContext(), isAuth);
			}
		}
		return super.action();
	}

}
