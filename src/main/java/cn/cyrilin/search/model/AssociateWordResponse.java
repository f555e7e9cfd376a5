/*
 * Response whose data holds suggestions for a typed query: a list of self-search entries plus a
 * single cross-search entry.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class AssociateWordResponse extends BaseResponseV3 {

	public SearchWord data;

	public static class SearchWord {
		public List<AssociateWordEntrity> selfSearch;

		public AssociateWordEntrity crossSearch;
	}

	public static class AssociateWordEntrity {

		public String userWord;

		/**
		 * 关联词上的显示文字
		 */
		public String display;

		/**
		 * 带匹配的词条
		 */
		public String word;

		/**
		 * 匹配结果数量
		 */
		public String resultNum;

		public int type;

		private int isCert;

		private String certIcon;

		/**
		 * True only when the raw flag is exactly 1 and the certificate icon is non-empty; a flag
		 * of 1 without an icon still gives false.
		 */
		public boolean isCert() {
			return isCert == 1 && StringUtil.isNotEmpty(getCertIcon());
		}

		public String getCertIcon() {
			return certIcon;
		}
	}
}
