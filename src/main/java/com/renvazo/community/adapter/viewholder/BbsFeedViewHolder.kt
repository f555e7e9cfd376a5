/*
 * Binds one two-column community feed card, either a post or a community comment, into a cover
 * image, a title, author info and a like button. setData picks the post or comment branch, which
 * fill the views through the shared display helpers and install a like click handler. A like marks
 * the entity, notifies the OnPostItemListener, then runs a shrink-and-pop star animation; its end
 * hook bumps the count and redraws only if the row still shows the same entity. setFragment must
 * run before setData, because every image load and the star count read the fragment.
 */
package com.renvazo.community.adapter.viewholder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.adapter.callback.OnPostItemListener
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.CommunityUserData
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity
import com.renvazo.community.data.protocol.PostImageEntity
import com.renvazo.community.data.protocol.PostUserEntity
import com.renvazo.community.data.protocol.VideoEntity

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Holder for a feed cell; all view references are looked up once here and reused on every rebind.
 */
class BbsFeedViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Supplies the context for image loading and the activity for toasts, login prompts and
     * colours; reading it before setFragment throws.
     */
    private lateinit var mFragment: Fragment
    private val mPostCoverIv: ImageView = view.findViewById(R.id.post_cover_iv)
    private val mPostTitleTv: TextView = view.findViewById(R.id.post_title_tv)

    private val mUserAvatarImageView: ImageView = view.findViewById(R.id.user_avatar_image_view)
    private val mUserNickTextView: TextView = view.findViewById(R.id.user_nick_text_view)
    private val mPostStarIv: ImageView = view.findViewById(R.id.post_star_iv)
    private val mPostStarCountTv: TextView = view.findViewById(R.id.post_star_count_tv)
    private val mPlayerMiniIv: ImageView = view.findViewById(R.id.mPlayerMiniIv)
    private var mPostStarLayout: LinearLayout = view.findViewById(R.id.post_star_layout)
    /**
     * The entity most recently bound, compared by identity when a like animation finishes so a
     * recycled row is not overwritten with another item's count.
     */
    private var mBoundItem: Any? = null

    /**
     * Cover width for half the screen minus a margin; it also drives cover heights, requested
     * image widths and the nickname width limit.
     */
    private var width: Int = DeviceUtil.getScreenWidth() / 2 - Utils.dip2px(14.5f)

    fun setFragment(fragment: Fragment) {
        mFragment = fragment
    }

    /**
     * The cover width is reapplied on each bind; when the listener is null, or neither entity is
     * present, no other view is updated.
     */
    fun setData(postEntity: PostCommentEntity, position: Int, postItemListener: OnPostItemListener?) {

        mPostCoverIv.layoutParams.width = width
        if (postEntity.postEntity != null) {
            if (postItemListener != null) {
                setDataPost(postEntity.postEntity, position, postItemListener)
            }
        } else if (postEntity.communityEntry != null) {
            if (postItemListener != null)
                setDataComment(postEntity.communityEntry, position, postItemListener)
        }
    }

    /**
     * Comment cards never show the video badge and use only the first image, drawn as a square
     * cover.
     */
    private fun setDataComment(itemEntity: CommunityItemEntry, position: Int, postItemListener: OnPostItemListener) {
        mBoundItem = itemEntity
        mPlayerMiniIv.visibility = View.GONE
        // 存在cover
        if (itemEntity.imgs != null && !itemEntity.imgs.isNullOrEmpty()) {
            mPostCoverIv.visibility = View.VISIBLE
            displayCoverImage(itemEntity.imgs!![0].img)
        } else {
            mPostCoverIv.visibility = View.GONE
        }

        // title 存在summary
        if (StringUtil.isNotEmpty(itemEntity.summary)) {
            mPostTitleTv.text = itemEntity.summary
            mPostTitleTv.visibility = View.VISIBLE
        } else {
            mPostTitleTv.visibility = View.GONE
        }

        // user avatar
        if (itemEntity.user != null) {
            val user: CommunityUserData? = itemEntity.user
            // Missing avatar or nickname become empty strings so displayUser falls back to the
            // default head image and name.
            val userAvatar: String? = if (user?.userAvatar == null) "" else user.userAvatar
            val userNick: String? = if (user?.userNick == null) "" else user.userNick
            displayUser(userAvatar, userNick)

        } else {
            displayUser("", "")
        }

        // star
        displayStarCount(itemEntity.countDing, itemEntity.isDing == 1)


        // Each bind replaces the click listener, so it captures this entity and position; a second
        // tap after liking only shows the toast.
        mPostStarLayout.setOnClickListener {
            if (Settings.isNotLoggedIn()) {
                JumpUtil.askLogIn(mFragment.activity)
                return@setOnClickListener
            }
            if (itemEntity.isDing == 1) {
                //点赞过了
                ToastUtil.show(mFragment.activity, "您已经赞过了")
            } else {
                //没有点赞,进行点赞
                itemEntity.isDing = 1
                postItemListener.onCommentStarClick(position, itemEntity)
                displayStarGif(null, itemEntity)
            }
        }
    }

    /**
     * Chooses the default or remote circular avatar, and the fallback or real nickname.
     */
    private fun displayUser(userAvatar: String?, userNick: String?) {

        if (StringUtil.isEmpty(userAvatar)) {
            HImageLoader.loadCircle(mFragment.context, R.drawable.img_head_default, mUserAvatarImageView)
        } else {
            HImageLoader.loadCircle(mFragment.context, NetUtils.urlString(userAvatar),R.drawable.img_head_default, mUserAvatarImageView)
        }
        if (StringUtil.isEmpty(userNick)) {
            mUserNickTextView.text = "小河狸"
        } else {
            // The nickname width is the cover width minus a margin, a fixed 65dp and the width of
            // the sample count text, leaving room for the star count beside it.
            val measureText: Float = mUserNickTextView.paint.measureText("9999w")
            val maxWidth = width - Utils.dip2px(14.5f) - Utils.dip2px(65f) - measureText
            mUserNickTextView.text = userNick
            // Subtracting 0.5 before truncating rounds the float width down.
            mUserNickTextView.maxWidth = (maxWidth - 0.5f).toInt()
        }
    }

    /**
     * A post shows the play badge only when its video has a non-empty url; the badge forwards that
     * video to onVideoPlayClick.
     */
    private fun setDataPost(postEntity: PostEntity, position: Int, postItemListener: OnPostItemListener) {
        mBoundItem = postEntity

        if (postEntity.video != null) {
            val videoEntity = postEntity.video
            if (StringUtil.isNotEmpty(videoEntity!!.url)) {
                mPlayerMiniIv.visibility = View.VISIBLE

                mPlayerMiniIv.setOnClickListener {
                    //执行视频播放动作
                    postItemListener.onVideoPlayClick(postEntity.video)

                }
            } else {
                mPlayerMiniIv.visibility = View.GONE
            }
        } else {
            mPlayerMiniIv.visibility = View.GONE
        }
        // cover
        displayCover(postEntity.cover, postEntity.video)

        // title
        mPostTitleTv.visibility = View.VISIBLE
        // Title falls back to summary, and the title view is hidden when both are empty.
        if (StringUtil.isEmpty(postEntity.title)) {
            if (StringUtil.isNotEmpty(postEntity.summary)) {
                mPostTitleTv.text = postEntity.summary
            } else {
                mPostTitleTv.visibility = View.GONE
            }
        } else {
            mPostTitleTv.text = postEntity.title
        }

        if (postEntity.user != null) {
            val user: PostUserEntity? = postEntity.user
            // headerUrl and nick are passed as they are; an empty value selects the defaults in
            // displayUser.
            displayUser(user!!.headerUrl, user.nick)
        } else {
            displayUser("", "")
        }
        // star
        displayStarCount(postEntity.starCount, postEntity.star)
        // Same flow as the comment card: login check, then toast if already liked, else set the
        // flag, notify, animate.
        mPostStarLayout.setOnClickListener {
            if (Settings.isNotLoggedIn()) {
                JumpUtil.askLogIn(mFragment.activity)
                return@setOnClickListener
            }
            if (postEntity.star) {
                //点赞过了
                ToastUtil.show(mFragment.activity, "您已经赞过了")
            } else {
                //没有点赞,进行点赞
                postEntity.star = true
                postItemListener.onPostStarClick(position, postEntity)
                displayStarGif(postEntity, null)
            }
        }
    }


    /**
     * Exactly one of the two entities is non-null; it is passed on unchanged to starFinish.
     */
    private fun displayStarGif(postEntity: PostEntity?, commentEntity: CommunityItemEntry?) {

        //指定star的大小
        val shrinkY = ObjectAnimator.ofFloat(mPostStarIv, "scaleY", 0.6f)
        // Phase one shrinks the star to 60% over 180 ms, showing the unliked icon at its start and
        // the liked icon at its end.
        val shrinkX = ObjectAnimator.ofFloat(mPostStarIv, "scaleX", 0.6f)
        val disS = AnimatorSet()
        disS.duration = 180
        disS.playTogether(shrinkX, shrinkY)
        disS.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                mPostStarIv.setImageResource(R.drawable.ic_star)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                mPostStarIv.setImageResource(R.drawable.ic_star_un)
            }

        })

        // Phase two pops from 60% to 150% and back to full size over 220 ms, so the whole sequence
        // takes 400 ms.
        val popY = ObjectAnimator.ofFloat(mPostStarIv, "scaleY", 0.6f, 1.5f, 1f)
        val popX = ObjectAnimator.ofFloat(mPostStarIv, "scaleX", 0.6f, 1.5f, 1f)
        val priS = AnimatorSet()
        priS.playTogether(popX, popY)
        priS.duration = 220

        val set = AnimatorSet()
        set.playSequentially(disS, priS)
        // The interpolator set on the parent applies to both child sets.
        set.interpolator = AccelerateDecelerateInterpolator()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Only the natural end updates the count; onAnimationCancel does nothing.
                starFinish(postEntity, commentEntity)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {

            }
        })
        set.start()
    }

    private fun starFinish(postEntity: PostEntity?, commentEntity: CommunityItemEntry?) {
        // A zero-delay timer observed on the main scheduler delivers the update there as a
        // separate step after the animation callback.
        Observable.timer(0, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long> {
                    override fun call(t: Long?) {
                        // Both entities are marked as liked again and their count incremented
                        // here, after the animation; the click handler only set the flag. The
                        // views are updated only if this row still shows the liked entity.
                        var starCount = 0
                        if (postEntity != null) {
                            postEntity.starCount = postEntity.starCount + 1
                            postEntity.star = true
                            starCount = postEntity.starCount
                        } else if (commentEntity != null) {
                            commentEntity.isDing = 1
                            commentEntity.countDing = commentEntity.countDing + 1
                            starCount = commentEntity.countDing
                        }

                        // The elvis picks whichever entity was liked; the identity check fails if
                        // the holder was rebound to another item meanwhile.
                        if (mBoundItem === (postEntity ?: commentEntity)) {
                            displayStarCount(starCount, true)
                        }
                    }
                })
    }


    // cover
    private fun displayCover(cover: PostImageEntity?, videoEntity: VideoEntity?) {
        // For a video with a gif url, the cover height comes from the video dimensions; otherwise
        // the static cover decides size and visibility.
        mPostCoverIv.visibility = View.VISIBLE
        if (videoEntity != null && StringUtil.isNotEmpty(videoEntity.gifURL)) {
            mPostCoverIv.layoutParams.height = measureCoverHeight(videoEntity.width.toFloat(), videoEntity.height.toFloat(), width)
            mPostCoverIv.invalidate()
            //gif展示
            if (Utils.is4GNet()) {
                displayVideoCoverImage(videoEntity.thumbnail, cover)
            } else {
                // The lambda passed to loadOnListener shows the thumbnail, falling back to the
                // cover entity; when it is invoked is up to HImageLoader.
                HImageLoader.loadOnListener(mFragment.context, NetUtils.urlString(videoEntity.gifURL, 0, width), R.drawable.icon_bbs_empty_image, mPostCoverIv
                ) { displayVideoCoverImage(videoEntity.thumbnail, cover) }
            }
        } else {
            displayCoverImage(cover)
        }
    }

    /**
     * An empty thumbnail falls back to the post cover, which may hide the view.
     */
    private fun displayVideoCoverImage(thumbnail: String?, cover: PostImageEntity?) {
        if (StringUtil.isEmpty(thumbnail)) {
            displayCoverImage(cover)
            return
        }
        HImageLoader.load(mFragment.context, NetUtils.urlString(thumbnail, 0, width), true, R.drawable.icon_bbs_empty_image,
                mPostCoverIv)
    }

    /**
     * Hides the cover when there is no image url; otherwise sizes it from the image's own
     * dimensions before loading.
     */
    private fun displayCoverImage(imageEntity: PostImageEntity?) {
        if (imageEntity == null || StringUtil.isEmpty(imageEntity.image)) {
            mPostCoverIv.visibility = View.GONE
        } else {
            val imgHeight = measureCoverHeight(imageEntity.width, imageEntity.height, width)
            mPostCoverIv.layoutParams.height = imgHeight
            mPostCoverIv.invalidate()
            HImageLoader.load(mFragment.context, NetUtils.urlString(imageEntity.image, 0, width), true, R.drawable.icon_bbs_empty_image,
                    mPostCoverIv)
        }
    }

    /**
     * Used for comment images, which carry no dimensions, so the cover is drawn square.
     */
    private fun displayCoverImage(imageUrl: String?) {
        if (StringUtil.isEmpty(imageUrl)) {
            mPostCoverIv.visibility = View.GONE
        } else {
            mPostCoverIv.layoutParams.height = width
            mPostCoverIv.invalidate()
            HImageLoader.load(mFragment.context, NetUtils.urlString(imageUrl, 0, width), true, R.drawable.icon_bbs_empty_image,
                    mPostCoverIv)
        }
    }

    /**
     * Height over width is capped at 4/3 when taller than wide and floored at 9/16 otherwise. With
     * targetWidth 500: a 1000x2000 image gives 2.0, capped to 666; a 1000x300 image gives 0.3,
     * raised to 281; a square stays 500. Non-positive dimensions also yield a square.
     */
    private fun measureCoverHeight(width: Float, height: Float, targetWidth: Int): Int {
        if (width <= 0 || height <= 0) {
            return targetWidth
        }
        // aspect ratio clamped between 9:16 and 4:3
        var rat = height * 1.0 / width
        rat = if (rat > 1) minOf(rat.toDouble(), 4 / 3.0) else maxOf(rat.toDouble(), 9 / 16.0)
        return (targetWidth * rat).toInt()
    }

    @SuppressLint("SetTextI18n")
    private fun displayStarCount(starCount: Int, star: Boolean) {
        // Skips drawing once the fragment has no activity, since the colour lookups below need
        // one.
        if (mFragment.activity == null) {
            return
        }

        if (star) {
            mPostStarIv.setImageResource(R.drawable.ic_star)
            mPostStarCountTv.setTextColor(ContextCompat.getColor(mFragment.activity!!, R.color.cl_999))
        } else {
            mPostStarIv.setImageResource(R.drawable.ic_star_un)
            mPostStarCountTv.setTextColor(ContextCompat.getColor(mFragment.activity!!, R.color.cl_999))

        }
        // Zero or negative counts hide the count text.
        if (starCount <= 0) {
            mPostStarCountTv.visibility = View.GONE
        } else {
            mPostStarCountTv.visibility = View.VISIBLE
            if (starCount < 10000) {
                mPostStarCountTv.text = starCount.toString()
            } else {
                // Counts of 10000 and above are shown in units of ten thousand with one decimal
                // and a w suffix: 12345 shows 1.2w; the decimal separator follows the default
                // locale.
                mPostStarCountTv.text = String.format("%.1f", starCount * 1.0 / 10000) + "w"
            }
        }
    }
}
