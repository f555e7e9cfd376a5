package cn.cyrilin.tasks;

/**
 * 异步任务回调接口
 */
public interface OnPostExecuteListener {
	/**
	 * 成功回调
	 */
	public void onSuccess();
	/**
	 * 失败回调
	 * @param msg 失败信息
	 */
	public void onFailure(String msg);
}
