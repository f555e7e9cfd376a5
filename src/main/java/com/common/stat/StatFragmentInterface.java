package com.common.stat;

/**
 * 所有Fragment页面必须实现的接口
 *
 */
public interface StatFragmentInterface {
	
	/**
	 * 页面启动事件 
	 */
	public abstract void onPageStart();
}
