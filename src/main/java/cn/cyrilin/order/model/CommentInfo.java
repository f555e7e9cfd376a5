/*
 * V3 response for one review, kept in private fields behind getters and setters. Its data splits
 * into the review body (CommentDetail) and its score breakdown (CommentScore). The body carries
 * flags for anonymous, replyable and default reviews, along with the review id and text, a
 * creation timestamp, photo lists at two sizes and the selected CommentTag list.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

/**
 * 评价内容
 */
public class CommentInfo extends BaseResponseV3 {

	/**
	 * Starts null and stays null until setData or deserialization fills it.
	 */
	private CommentInfoData data;

	public CommentInfoData getData() {
		return data;
	}

	public void setData(CommentInfoData data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be built without a CommentInfo instance.
	 */
	public static class CommentInfoData {

		/**
		 * 评论基本内容
		 */
		private CommentDetail detail;

		/**
		 * 评论评分明细
		 */
		private CommentScore score;

		public CommentDetail getDetail() {
			return detail;
		}

		public void setDetail(CommentDetail detail) {
			this.detail = detail;
		}

		public CommentScore getScore() {
			return score;
		}

		public void setScore(CommentScore score) {
			this.score = score;
		}

		/**
		 * Also static. The getters return the stored lists themselves, so callers that change a
		 * returned list change this object.
		 */
		public static class CommentDetail {

			private boolean anonymous;

			private boolean canReply;
			/**
			 * 评价ID
			 */
			private String commentId;
			/**
			 * 评论内容
			 */
			private String contents;

			/**
			 * 评论时间
			 */
			private long createAt;
			/**
			 * 默认评论
			 */
			private boolean defaultComment;

			/**
			 * 大图
			 */
			private List<String> largePhotos;

			/**
			 * 缩略图
			 */
			private List<String> photos;

			/**
			 * 评论标签
			 */
			private List<CommentTag> tags;

			public boolean isAnonymous() {
				return anonymous;
			}

			public void setAnonymous(boolean anonymous) {
				this.anonymous = anonymous;
			}

			public boolean isCanReply() {
				return canReply;
			}

			public void setCanReply(boolean canReply) {
				this.canReply = canReply;
			}

			public String getCommentId() {
				return commentId;
			}

			public void setCommentId(String commentId) {
				this.commentId = commentId;
			}

			public String getContents() {
				return contents;
			}

			public void setContents(String contents) {
				this.contents = contents;
			}

			/**
			 * createAt is a raw long; nothing here fixes its unit.
			 */
			public long getCreateAt() {
				return createAt;
			}

			public void setCreateAt(long createAt) {
				this.createAt = createAt;
			}

			public boolean isDefaultComment() {
				return defaultComment;
			}

			public void setDefaultComment(boolean defaultComment) {
				this.defaultComment = defaultComment;
			}

			public List<String> getLargePhotos() {
				return largePhotos;
			}

			public void setLargePhotos(List<String> largePhotos) {
				this.largePhotos = largePhotos;
			}

			public List<String> getPhotos() {
				return photos;
			}

			public void setPhotos(List<String> photos) {
				this.photos = photos;
			}

			public List<CommentTag> getTags() {
				return tags;
			}

			public void setTags(List<CommentTag> tags) {
				this.tags = tags;
			}
		}

	}
}
