/*
 * Carries either a stop flag or an event name. Each constructor sets only one, leaving the other
 * false or null.
 */
package com.renvazo.event;

public class HomePageScrollEvent {
	private boolean isStop;
	private String eventName;
	
	public HomePageScrollEvent(boolean isStop) {
		super();
		this.isStop = isStop;
	}
	
	public HomePageScrollEvent(String eventName) {
		super();
		this.eventName = eventName;
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
	
	public String getEventName() {
		return eventName;
	}
	
}
