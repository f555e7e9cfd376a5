/*
 * Selectable review tag with an id, name, attitude and a checked flag that starts at 0.
 */
package cn.cyrilin.order.model;

/**
 * 评论标签
 */
public class CommentTag {

	public int tagId;

	public String name;

	public String attitude;
	/**
	 * 是否选中默认为不选中：0；选中：1
	 */
	private int checked = 0;

	public int isChecked() {
		return checked ;
	}

	public void setCheck(int checked) {
		this.checked = checked;
	}

	/**
	 * Flips 0 to 1 or 1 to 0 and returns true; any other value is left as it is and false is
	 * returned.
	 */
	public boolean switchCheck() {
		boolean isSwtich = false ;
		if(checked == 0){
			isSwtich = true ;
			this.checked = 1;
		} else if (checked == 1) {
			isSwtich = true ;
			this.checked = 0;
		}
		return isSwtich ;
	}
}
