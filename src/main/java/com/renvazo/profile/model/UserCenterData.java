/*
 * Holder of a user's level, integral, image URLs, mobile, nick and userId, with equality defined
 * over all seven fields.
 */
package com.renvazo.profile.model;

public class UserCenterData {
	public int level;
	public String levelImageUrl;
	public int integral;
	public String headerUrl;
	public String mobile;
	public String nick;
	public String userId;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requiring the exact same class means a subclass instance never equals a UserCenterData.
		if (o == null || this.getClass() != o.getClass()) return false;

		UserCenterData that = (UserCenterData)o;
		// The two int fields are checked first; if either differs, the method returns false
		// without looking at any string.
		if(this.integral == that.integral && this.level == that.level) {
			// Each string block below is null-safe: two nulls count as equal, and one null against
			// a value does not. For example, nick null against "abc" returns false.
			if(null != this.headerUrl) {
				if(!this.headerUrl.equals(that.headerUrl)) {
					return false;
				}
			} else if(null != that.headerUrl) {
				return false;
			}

			if(null != this.levelImageUrl) {
				if(!this.levelImageUrl.equals(that.levelImageUrl)) {
					return false;
				}
			} else if(null != that.levelImageUrl) {
				return false;
			}

			if(null != this.mobile) {
				if(!this.mobile.equals(that.mobile)) {
					return false;
				}
			} else if(null != that.mobile) {
				return false;
			}

			if(null != this.nick) {
				if(!this.nick.equals(that.nick)) {
					return false;
				}
			} else if(null != that.nick) {
				return false;
			}

			if(null != this.userId) {
				if(!this.userId.equals(that.userId)) {
					return false;
				}
			} else if(null != that.userId) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

}
