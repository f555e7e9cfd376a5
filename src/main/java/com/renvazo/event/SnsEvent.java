/*
 * Mutable event holding a number and an update flag, both filled in through setters.
 */
package com.renvazo.event;

public class SnsEvent {
	private int number;
	private boolean update;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}
	
}
