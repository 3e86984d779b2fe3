/*
 * Runs a course video page. getVideoData loads the course into videolist, sets isbuy, picks the
 * starting episode and fills the intro page. setNextData changes the shared selection
 * (selection_id, video_plid, videoId), and judgeNet starts playback for the current network type.
 * A completion listener counts down through waitRunnable and then moves to the next episode. The
 * screencast layouts work on that same selection. A cart strip adds the course, edits item counts
 * and checks out, and each request reloads the cart views when it finishes.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sydevo.AppConfig
import com.sydevo.base.BaseActivity
import com.sydevo.net.BaseResponseModel
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.easefun.polyvsdk.PolyvBitRate
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.adapter.CotentFragmentRight2Adapter
import com.mirorix.calligraphy.adapter.ShoppingCartAdapter
import com.mirorix.calligraphy.adapter.VideoDetailListAdapter
import com.mirorix.calligraphy.adapter.VideoZSAdapter
import com.mirorix.calligraphy.adapter.VpVideoDetailAdapter
import com.mirorix.calligraphy.bean.OrderShoppingBean
import com.mirorix.calligraphy.bean.PlateAllDataBean
import com.mirorix.calligraphy.bean.ShoppingCartBean
import com.mirorix.calligraphy.bean.VideoDetialsBean
import com.mirorix.calligraphy.kz.clickCheckLogin
import com.mirorix.calligraphy.utils.DateUtils
import com.mirorix.calligraphy.utils.getTowDot
import com.mirorix.calligraphy.utils.MediaController
import com.mirorix.calligraphy.utils.NetworkUtil
import com.mirorix.calligraphy.utils.ShareUtil
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.videoView.PolyvScreencastSearchLayout
import com.mirorix.calligraphy.view.videoView.PolyvScreencastStatusLayout
import com.mirorix.calligraphy.view.videoView.screencast.PolyvScreencastManager
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_video_details.*

import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.Call

/**
 * Besides the lifecycle, the activity takes four kinds of input. The screencast status layout
 * sends landscape or portrait requests, the media controller sends bitrate changes, the episode
 * adapter sends episode and cast taps, and the search layout reports the end of a cast video. Each
 * one leads back into changeToLandscape, changeToPortrait, setNextData or judgeNet.
 */
class VideoDetailsActivity : BaseActivity(), PolyvScreencastStatusLayout.OnLandChangeListener,
    MediaController.OnBitRateChangeListener, VideoDetailListAdapter.OnItemClickListener,
    VideoDetailListAdapter.OnItemScreenCastClickListener,
    PolyvScreencastSearchLayout.OnScreenCastVideoFinishListener {
    /**
     * Display size is read once in initPlayer. changeToPortrait reuses screenWidth and adjusted_h
     * to restore the portrait player box.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    /**
     * Width-to-height ratio of the portrait player, set to 16/9 in initPlayer. adjusted_h is
     * screenWidth divided by it, rounded up.
     */
    private var ratio: Float = 0.toFloat();
    private var adjusted_h: Int = 0;

    /**
     * Holder for the episode-list page. initView gives its lvVideo the videoDetailListAdapter.
     */
    lateinit var videoListHolder: VideoListHolder
    lateinit var videoDetailListAdapter: VideoDetailListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_details)
        ImmersionBar.with(this).reset().init()
        afterCreate()
    }

    /**
     * Reads cid and the optional vid from the launch intent. vid is only read when cid is
     * non-empty, so a vid without a cid is ignored. initView must run before bindListener, because
     * those listeners use views and lateinit fields that initView sets.
     */
    fun afterCreate() {

        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("cid"))) {
            cid = intent.getStringExtra("cid")!!
            defaultSelectVid = intent.getStringExtra("vid")
        }
        initView()
        bindListener()
    }

    private fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Tracks physical rotation to choose a landscape side. 46 to 134 degrees selects reverse
        // landscape and 226 to 314 selects landscape. Any other angle, including the exact
        // boundaries, keeps the previous flag. The flag is applied only while the activity is
        // already landscape, so turning the phone over flips the video but never leaves portrait
        // on its own.
        mOrientationEventListener =
            object : OrientationEventListener(this) {
                override fun onOrientationChanged(rotation: Int) {
                    if (rotation > 45 && rotation < 135) {
                        orientationFlag = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    } else if (rotation > 225 && rotation < 315) {
                        orientationFlag = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // requestedOrientation is set only when the chosen side changes, not on
                        // every sensor event. Example: readings of 100 and then 270 degrees give
                        // reverse landscape, then a single switch to landscape.
                        if (lastOrientation != orientationFlag) {
                            lastOrientation = orientationFlag
                            requestedOrientation = orientationFlag
                        }
                    }
                }
            }
        mOrientationEventListener.enable()


        // Cart panel list. mAdapter is created by VideoDetailsCartAdapterFactory the first time it
        // is used here.
        rv_shopping_video.adapter = mAdapter
        rv_shopping_video.layoutManager = LinearLayoutManager(this)

        // Only these three child ids are registered, so only their taps reach the listener below.
        mAdapter.addChildClickViewIds(R.id.tv_jian, R.id.tv_jia, R.id.iv_delete)
        // Each branch stores the row's id in shoppingId first, because deleteShopping and
        // updateShopping read that field instead of taking a parameter. Decrementing a count of 1
        // deletes the item rather than sending 0. For example, proNum 3 sends 2, and proNum 1
        // calls deleteShopping.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.data[position] as ShoppingCartBean.ListBean
            when {
                view.id == R.id.tv_jian -> {
                    shoppingId = listBean.id
                    if (listBean.proNum == 1) {
                        deleteShopping()
                    } else {
                        updateShopping(listBean.proNum - 1)
                    }
                }
                view.id == R.id.tv_jia -> {
                    shoppingId = listBean.id
                    updateShopping(listBean.proNum + 1)
                }
                view.id == R.id.iv_check -> {

                    mAdapter.data[position].isCheck =
                        !listBean.isCheck
                    mAdapter.notifyItemChanged(position)
                    totalAmount()
                }
                view.id == R.id.iv_delete -> {
                    shoppingId = listBean.id
                    deleteShopping()
                }
            }
        }

        // Sizes the player box and attaches the media controller before any episode can be set.
        initPlayer()
        // Three pages are inflated here in tab order: intro, episode list, then related courses.
        // They go to VpVideoDetailAdapter together with the R.array.arrVideoDetail titles.
        viewList = ArrayList()
        //课程简介
        var cvIntroView =
            LayoutInflater.from(this)
                .inflate(R.layout.video_course_introduction_layout, null)
        introHolder = CourseIntroHolder(cvIntroView)
        viewList.add(cvIntroView)
        //选集列表
        var videoListView =
            LayoutInflater.from(this)
                .inflate(R.layout.video_detail_video_list_layout, null)
        videoListHolder = VideoListHolder(videoListView)
        // The list passed to the adapter on the next line is the same object that getVideoData
        // later clears and refills with clear and addAll.
        videolist = ArrayList()
        videoDetailListAdapter = VideoDetailListAdapter(this, videolist)
        videoDetailListAdapter.setOnItemClickListener(this)
        videoDetailListAdapter.setOnItemScreenCastClickListener(this)
        videoListHolder.lvVideo!!.adapter = videoDetailListAdapter
        viewList.add(videoListView)

        var recommendView = LayoutInflater.from(this).inflate(R.layout.fragment_recommend, null)
        otherRecycler = recommendView.findViewById(R.id.rv)
        otherEmpty = recommendView.findViewById(R.id.ll_empty)

        viewList.add(recommendView)
        adapter = VpVideoDetailAdapter(viewList, resources.getStringArray(R.array.arrVideoDetail))
        // With three pages, a limit of 2 keeps every page alive whichever tab is showing, so no
        // page is destroyed under its holder.
        vp_container.offscreenPageLimit = 2//缓存页数
        vp_container.adapter = adapter
        tl_tab.setIndicatorAutoFitText(true)
        tl_tab.setupWithViewPager(vp_container)
        //键盘管理类
        manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Both screencast buttons sit inside the media controller layout, so they are looked up
        // there. bindListener uses them with !! and relies on these lookups having found them.
        iv_screencast_search =
            polyv_player_media_controller.findViewById<ImageView>(R.id.iv_screencast_search)
        iv_screencast_search_land =
            polyv_player_media_controller.findViewById<ImageView>(R.id.iv_screencast_search_land)

        //设置横竖屏切换回调
        fl_screencast_status.setOnLandChangeListener(this)
        fl_screencast_status.setScreencastSearchLayout(fl_screencast_search)
        fl_screencast_status.setLandScreencastSearchLayout(fl_screencast_search_land)
        fl_screencast_status.setVideoView(videoview)
        fl_screencast_status.setMediaController(polyv_player_media_controller)

        // Both search layouts share the single manager from getInstance and point at the same
        // status layout. Only the portrait one gets the finish listener, which calls
        // screenCastVideoFinish.
        screencastHelper = PolyvScreencastManager.getInstance(this)
        //设置换视频按钮回调，点击切换横竖屏中的搜索layout的"换视频"、搜索项切换视频时会回调
        fl_screencast_search.setOnScreenCastVideoFinishListener(this)
        //设置投屏助手，调用时会更新界面
        fl_screencast_search.setScreencastHelper(screencastHelper)
        fl_screencast_search_land.setScreencastHelper(screencastHelper)
        fl_screencast_search.setScreencastStatusLayout(fl_screencast_status)
        fl_screencast_search_land.setScreencastStatusLayout(fl_screencast_status)
        // Started last, after every lateinit field its callback writes to has been assigned.
        getVideoData()

    }

    //课程选集数据
    private fun getVideoData() {
        // Requests the course by curriculumId. On success it rebuilds videolist, decides isbuy,
        // picks the starting episode and fills the intro page. The loading dialog is closed in
        // onFinish.
        showLoadingDialog()
        val map = HashMap<String, Any>()
        map["curriculumId"] = cid

        RetrofitUtils.createApi(NetApi::class.java)
            .selectByCurriculumId(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<VideoDetialsBean>(this) {
                override fun onSuccess(t: VideoDetialsBean?, message: String?) {
                    // A null body skips all course handling but still reaches refreshShopping
                    // below.
                    t?.let {
                        val videos = it.videos
                        //获取的课程列表
                        videolist.clear()
                        videolist.addAll(videos)
                        getOtherData(it.curriculumParentId.toString())
                        // A course counts as bought only when isPurchased and isValidity are both
                        // non-zero. If either is 0, isbuy is false, the play button is hidden and
                        // the intro page's two notices are shown.
                        if (t.isPurchased == 0 || t.isValidity == 0) {//未购买课程
                            isbuy = false
                            findViewById<TextView>(R.id.tv_video_name).text ="您还没有购买此课程 "
                            findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                            introHolder.tv_shixiao?.visibility = View.VISIBLE
                            introHolder.tv_tishi?.visibility = View.VISIBLE
                        }
                        else {//已购买此课程
                            isbuy = true
                            videoDetailListAdapter.setIsBuy(true)
                            introHolder.tv_shixiao?.visibility = View.GONE
                            introHolder.tv_tishi?.visibility = View.GONE
                            // For a bought course, episode 0 becomes the current title, baoliId
                            // and id before any defaultSelectVid or free-episode search below can
                            // replace it. An empty list leaves the previous selection as it was.
                            if (videolist.size > 0) {
                                video_title = videolist[0].name
                                findViewById<TextView>(R.id.tv_video_name).text = "即将播放 : "+ video_title
                                video_plid = videolist[0].baoliId
                                videoId = videolist[0].id.toString() + ""
                                videoDetailListAdapter.setSelectionId(0)
                                selection_id = 0
                                findViewById<TextView>(R.id.tv_play).visibility = View.VISIBLE
                            }
                        }
                        //刚打开的时候，定位某一选集
                        if (!TextUtils.isEmpty(defaultSelectVid)) {
                            //定位在某一课程
                            for (i in 0 until t.videos.size) {
                                // Compares the requested vid with each episode id as text. The
                                // first match becomes current through setNextData(i, true), which
                                // shows the cover. With no match, the default chosen above stays.
                                if (TextUtils.equals(
                                        defaultSelectVid,
                                        t.videos[i].id.toString() + ""
                                    )
                                ) {
                                    selection_id = i
                                    videoId = defaultSelectVid + ""
                                    setNextData(selection_id, true)
                                    break
                                }
                            }
                        } else {
                            //定位第一个可以播放的课程
                            for (i in 0 until t.videos.size) {
                                // Without a requested vid, the first episode whose isFree prints
                                // as "1" is selected, even for bought courses, where it replaces
                                // episode 0. Example: isFree values 0, 0, 1, 1 select index 2. On
                                // a first load with no free episode, video_plid stays unset and
                                // judgeNet below is skipped.
                                if (TextUtils.equals(
                                        "1",
                                        t.videos[i].isFree.toString() + ""
                                    )
                                ) {
                                    selection_id = i
                                    videoId = defaultSelectVid + ""
                                    setNextData(selection_id, true)
                                    break
                                }
                            }
                        }

                        // These visibility changes run after setNextData, so they override its
                        // cover state. Once data arrives, the countdown text and video container
                        // are hidden and the next-video overlay is shown.
                        videoDetailListAdapter.notifyDataSetChanged()
                        //帘布默认隐藏，需要判断一次
                        if (findViewById<TextView>(R.id.tv_video_name).visibility == View.GONE) {
                            findViewById<TextView>(R.id.tv_video_name).visibility = View.VISIBLE
                        }
                        findViewById<LinearLayout>(R.id.ll_video_container).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_waite_time).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.VISIBLE

                        setIntroData(t, isbuy)
                        //获取网络版
                        if (!TextUtils.isEmpty(video_plid)) {
                            // A selected episode with a baoliId starts right away through
                            // judgeNet, replacing the cover once a network is available.
                            judgeNet(video_plid)
                        }
                    }
                    // Placed after isbuy is set, because refreshShopping checks cart membership
                    // only for unbought courses.
                    refreshShopping()

                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    /**
     * Fetches the other courses under the parent id as one page of up to 999 items. An empty id
     * skips the request. VideoDetailsOtherCoursesCallback handles the response.
     */
    fun getOtherData(parentId: String) {
        if (TextUtils.isEmpty(parentId)) return
        val map = HashMap<String, Any>()
        map["id"] = parentId
        map["pageSize"] = "999"
        map["pageNum"] = "1"
        RetrofitUtils.createApi(NetApi::class.java)
            .selectByPlate(RetrofitUtils.getRequestJsonData(map))
            .enqueue(VideoDetailsOtherCoursesCallback(this, this))
    }

    private fun initPlayer() {
        val w_h_point = Point()
        // Example: a screen 1080 pixels wide gives 1080 / (16/9) = 607.5, rounded up to 608, so
        // the portrait player is 1080 by 608.
        windowManager.defaultDisplay.getSize(w_h_point)
        screenWidth = w_h_point.x
        screenHeight = w_h_point.y
        ratio = 16f / 9f
        adjusted_h = Math.ceil((screenWidth / ratio).toDouble()).toInt()
        layout_video.layoutParams = RelativeLayout.LayoutParams(screenWidth, adjusted_h)
        videoview.setMediaBufferingIndicator(layout_progress)
        polyv_player_media_controller.setOnBitRateChangeListener(this)
        polyv_player_media_controller.setCanShowDanmu(false)
        videoview.setNeedGestureDetector(true)
        videoview.setMediaController(polyv_player_media_controller)

        videoview.setOpenPreload(true, 2)
        videoview.setAutoContinue(true)
    }

    /**
     * Wires every click, player and gesture listener once. It must run after initView, because it
     * uses the controller buttons found there.
     */
    private fun bindListener() {
        //回到上一页
        iv_back.setOnClickListener {
            onBackPressed()

        }
        //重新播放
        ll_replay.setOnClickListener {
            // onPrepared consumes isReplay to seek to the start. judgeNet reloads the current
            // video_plid.
            isReplay = true
            judgeNet(video_plid)

        }
        //设置播放前的准备工作
        videoview.setOnPreparedListener(object : IPolyvOnPreparedListener2 {
            override fun onPrepared() {
                polyv_player_media_controller.preparedView()
                //如果是重新播放或者切换码率，就开始播放
                if (isReplay || isBitrateChange) {
                    if (isReplay) {
                        isReplay = false
                        videoview.seekTo(0)
                    } else {
                        isBitrateChange = false
                    }
                }

                if (isScreenCastChangeVideo) {
                    isScreenCastChangeVideo = false
                    polyv_player_media_controller.doPauseResume();
                }
            }
        })
        //设置播放完毕
        videoview.setOnCompletionListener(object : IPolyvOnCompletionListener2 {
            override fun onCompletion() {
                if (isLandscape) {
                    changeToPortrait()
                }
                //播放完等待5秒再播放下节课
                if (isbuy) {
                    // Example: with 8 episodes, selection_id 7 is the last one.
                    if (selection_id == videolist.size - 1) {//最后一节课
                        findViewById<TextView>(R.id.tv_waite_time).text = "本课程视频已播放完毕"
                        if (findViewById<TextView>(R.id.tv_waite_time).visibility == View.GONE) {
                            findViewById<TextView>(R.id.tv_waite_time).visibility = View.VISIBLE
                        }
                        if (findViewById<LinearLayout>(R.id.ll_video_container).visibility == View.GONE) {
                            findViewById<LinearLayout>(R.id.ll_video_container).visibility = View.VISIBLE
                        }
                        if (findViewById<TextView>(R.id.tv_video_name).visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.tv_video_name).visibility = View.GONE
                        }
                        if (findViewById<TextView>(R.id.tv_play).visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                        }
                        findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.VISIBLE
                    } else {
                        // The countdown restarts at 5 on each completion. The string resource is
                        // formatted with recLen, and its first two characters are coloured
                        // theme_color.
                        recLen = 5
                        val waitText = String.format(
                            this@VideoDetailsActivity.getString(R.string.wait_for_next_video),
                            recLen
                        )
                        val spannableString = SpannableString(waitText)
                        spannableString.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.theme_color)),
                            0,
                            2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_waite_time).text = spannableString
                        if (findViewById<TextView>(R.id.tv_waite_time).visibility == View.GONE) {
                            findViewById<TextView>(R.id.tv_waite_time).visibility = View.VISIBLE
                        }
                        if (findViewById<LinearLayout>(R.id.ll_video_container).visibility == View.GONE) {
                            findViewById<LinearLayout>(R.id.ll_video_container).visibility = View.VISIBLE
                        }
                        if (findViewById<TextView>(R.id.tv_video_name).visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.tv_video_name).visibility = View.GONE
                        }
                        if (findViewById<TextView>(R.id.tv_play).visibility == View.VISIBLE) {
                            findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                        }
                        findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.VISIBLE
                        // The first tick comes after one second. See waitRunnable for how 5 leads
                        // to the next episode.
                        handler.postDelayed(waitRunnable, 1000)
                    }
                }else{//未购买课程
                    if (findViewById<TextView>(R.id.tv_waite_time).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_waite_time).visibility = View.GONE
                    }
                    if (findViewById<LinearLayout>(R.id.ll_video_container).visibility == View.GONE) {
                        findViewById<LinearLayout>(R.id.ll_video_container).visibility = View.VISIBLE
                    }
                    if (findViewById<TextView>(R.id.tv_video_name).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_video_name).visibility = View.GONE
                    }
                    if (findViewById<TextView>(R.id.tv_play).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                    }
                    findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.VISIBLE

                }
            }
        })
        // Left swipe rewinds in 5-second steps, and 0 marks that no swipe is in progress. The
        // first callback with up set records the current position. Each callback that is not the
        // last subtracts 5000 ms, clamped at 0, and updates the label. The final callback seeks
        // there, starts a completed video and resets the marker. Example: from 12,000 ms, three
        // steps give 7,000, 2,000, then 0.
        videoview.setOnGestureSwipeLeftListener(object : IPolyvOnGestureSwipeLeftListener {
            override fun callback(up: Boolean, isend: Boolean) {
                if (up) {
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.VISIBLE
                    if (fastForwardPos == 0) fastForwardPos = videoview.currentPosition
                }
                if (isend) {
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.GONE

                    videoview.seekTo(fastForwardPos)
                    if (videoview.isCompletedState) {
                        videoview.start()
                    }
                    fastForwardPos = 0
                } else {
                    fastForwardPos -= 5 * 1000
                    findViewById<TextView>(R.id.tv_type).text = "快退"

                    if (fastForwardPos < 0)
                        fastForwardPos = 0
                    findViewById<TextView>(R.id.tv_value).text =
                        DateUtils.generateTime(fastForwardPos / 1000) + "/" + DateUtils.generateTime(videoview.duration / 1000)
                }

            }
        })

        // Right swipe mirrors the left one, with +5000 ms steps clamped at the duration. A target
        // exactly on the duration is pulled back 5 seconds before seeking, so a 60,000 ms video
        // seeks to 55,000.
        videoview.setOnGestureSwipeRightListener(object : IPolyvOnGestureSwipeRightListener {
            override fun callback(up: Boolean, isend: Boolean) {
                if (up) {
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.VISIBLE
                    if (fastForwardPos == 0) fastForwardPos = videoview.currentPosition
                }
                if (isend) {
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.GONE

                    if (fastForwardPos == videoview.duration) fastForwardPos =
                        videoview.duration - 5 * 1000

                    videoview.seekTo(fastForwardPos)
                    if (videoview.isCompletedState) {
                        videoview.start()
                    }
                    fastForwardPos = 0
                } else {
                    fastForwardPos += 5 * 1000
                    findViewById<TextView>(R.id.tv_type).text = "快进"

                    if (fastForwardPos > videoview.duration)
                        fastForwardPos = videoview.duration
                    findViewById<TextView>(R.id.tv_value).text =
                        DateUtils.generateTime(fastForwardPos / 1000) + "/" + DateUtils.generateTime(videoview.duration / 1000)
                }

            }
        })
        // Left-side vertical gestures change screen brightness in steps of 5, clamped to 0 to 100,
        // shown as a percentage. The change overlay is shown when the view passes isCompleted and
        // hidden when it passes isPrepared.
        videoview.setOnGestureLeftUpListener(object : IPolyvOnGestureLeftUpListener {
            override fun callback(isCompleted: Boolean, isPrepared: Boolean) {
                if (isCompleted)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.VISIBLE

                var brightness = videoview.getBrightness(this@VideoDetailsActivity)
                brightness += 5
                if (brightness > 100)
                    brightness = 100

                videoview.setBrightness(this@VideoDetailsActivity, brightness)

                findViewById<TextView>(R.id.tv_type).text = "亮度"
                findViewById<TextView>(R.id.tv_value).text = "" + brightness + "%"

                if (isPrepared)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.GONE
            }
        })
        videoview.setOnGestureLeftDownListener(object : IPolyvOnGestureLeftDownListener {
            override fun callback(isCompleted: Boolean, isPrepared: Boolean) {
                if (isCompleted)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.VISIBLE

                var brightness = videoview.getBrightness(this@VideoDetailsActivity)
                brightness -= 5
                if (brightness < 0)
                    brightness = 0

                videoview.setBrightness(this@VideoDetailsActivity, brightness)

                findViewById<TextView>(R.id.tv_type).text = "亮度"
                findViewById<TextView>(R.id.tv_value).text = "" + brightness + "%"

                if (isPrepared)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.GONE
            }
        })
        // Right-side vertical gestures change volume in steps of 10, clamped to 0 to 100, so 95
        // goes to 100, not 105. The label is written before setVolume applies the value.
        videoview.setOnGestureRightUpListener(object : IPolyvOnGestureRightUpListener {
            override fun callback(isCompleted: Boolean, isPrepared: Boolean) {
                if (isCompleted)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.VISIBLE

                var volume = videoview.volume
                volume += 10
                if (volume > 100)
                    volume = 100

                findViewById<TextView>(R.id.tv_type).text = "音量"
                findViewById<TextView>(R.id.tv_value).text = "" + volume + "%"

                videoview.setVolume(volume)

                if (isPrepared)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.GONE
            }
        })
        videoview.setOnGestureRightDownListener(object : IPolyvOnGestureRightDownListener {
            override fun callback(isCompleted: Boolean, isPrepared: Boolean) {
                if (isCompleted)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.VISIBLE

                var volume = videoview.volume
                volume -= 10
                if (volume < 0)
                    volume = 0

                findViewById<TextView>(R.id.tv_type).text = "音量"
                findViewById<TextView>(R.id.tv_value).text = "" + volume + "%"

                videoview.setVolume(volume)

                if (isPrepared)
                    findViewById<LinearLayout>(R.id.layout_change).visibility = View.GONE
            }
        })

        // A tap toggles the controller only when GetNetype returns something other than -1. With
        // -1 it shows the no-network toast instead.
        videoview.setOnGestureClickListener(object : IPolyvOnGestureClickListener {
            override fun callback(isCompleted: Boolean, isPrepared: Boolean) {
                if (NetworkUtil.GetNetype(this@VideoDetailsActivity) != -1) {
                    polyv_player_media_controller.toggleVisiblity(false)

                } else if (NetworkUtil.GetNetype(this@VideoDetailsActivity) == -1) {
                    Toast.makeText(this@VideoDetailsActivity, "无网络连接", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Sends a different analytics event for bought and unbought courses, then does the same
        // back handling as the system back key.
        polyv_player_media_controller.setonbackclickListener(object :
            MediaController.OnBackClickListener {
            override fun backclick() {
                if (isbuy){
                    MobclickAgent.onEvent(this@VideoDetailsActivity, "video_havebuy_back")
                }else{
                    MobclickAgent.onEvent(this@VideoDetailsActivity, "video_nobuy_back")
                }
                onBackPressed()
            }
        })
        //横竖屏切换
        polyv_player_media_controller.setOnBoardChangeListener(object :
            MediaController.OnBoardChangeListener {
            override fun onPortrait() {
                changeToLandscape()
            }

            override fun onLandscape() {
                changeToPortrait()
            }
        })
        //分享
        polyv_player_media_controller.setOnShareListener { showShareDialog() }
        //切换投屏
        iv_screencast_search!!.setOnClickListener {
            if (iv_screencast_search!!.isSelected) {
                fl_screencast_search.hide(true);
            } else {
                fl_screencast_search!!.show();
            }
        }
        // Starts the current selection, the same path a completed load takes.
        tv_play.setOnClickListener {
            judgeNet(video_plid)

        }
        fl_screencast_search.setOnVisibilityChangedListener { changedView, visibility -> iv_screencast_search!!.isSelected = visibility == View.VISIBLE }
        //切换投屏
        iv_screencast_search_land!!.setOnClickListener {
            fl_screencast_search_land.show()
        }
        //加入购物车
        tv_wj_add.setOnClickListener {
            addShopping()
        }
        //购物车
        ll_wj_gwc.setOnClickListener {
            // Closes the cart panel if it is open. Otherwise it requests the list with isShow at
            // its default of true.
            if (ll_shopping_video.visibility == View.VISIBLE) {
                ll_shopping_video.visibility = View.GONE
            } else {
                getShoppingList()
            }

        }
        // Tapping the backdrop view closes the cart panel.
        view_bj_video.setOnClickListener { ll_shopping_video.visibility = View.GONE }
        //购物车结算,购买整个课程
        tv_wj_js.setOnClickListener {
            shoppingBuyOrder()
        }

    }

    //设置介绍信息
    private fun setIntroData(data: VideoDetialsBean, is_buy: Boolean) {
        // Fills the intro page from the course data. The share title and description are stored
        // here for the share dialog and poster request. The share image is only taken when the
        // share icon is tapped.
        introHolder.tvTitle!!.text = data.curriculumName
        introHolder.tvCourseIntro!!.text = data.curriculumInfo
        introHolder.tvLearnedNum!!.text = data.curriculumLearnPeople.toString() + ""
        introHolder.tvTeacherName!!.text = data.curriculumTeacher
        introHolder.tvVideoNum!!.text = data.curriculumVideoNum.toString() + "集"
        shareDescription = data.curriculumInfo
        shareTitle = data.curriculumName
        // The price is curriculumPresentPrice formatted by getTowDot, after the ￥ sign.
        introHolder.tv_price_video?.text = "￥" + getTowDot(data.curriculumPresentPrice)
        introHolder.itvDetailShare?.clickCheckLogin {
            shareImgUrl = data.curriculumImageVertical
            getWXQRCode(cid, shareImgUrl, shareTitle, shareDescription)
        }
        //星级评价
        val stars = if (TextUtils.isEmpty(data.curriculumStar)) {
            0f
        } else {
            data.curriculumStar.toFloat()
        }
        for (j in 0 until stars.toInt()) {
            (introHolder.llEvaluateResultContainer!!.getChildAt(j) as ImageView).setImageResource(R.mipmap.icon_evaluate_result_choosed)
        }
        for (k in stars.toInt() until introHolder.llEvaluateResultContainer!!.childCount) {
            (introHolder.llEvaluateResultContainer!!.getChildAt(k) as ImageView).setImageResource(R.mipmap.icon_evaluate_result_not_choosed)
        }
        // A bought course shows either the empty evaluation container (0 stars) or the user score
        // with its star row. An unbought course leaves both as they were.
        if (is_buy) {//已经购买了，显示学员评价和评论
            if (stars.toInt() == 0) {//未有评论
                introHolder.llEvaluateAllContainer!!.visibility = View.VISIBLE
            } else {
                introHolder.tvUserEvaluateNum!!.text = stars.toString()
                val curriculumStar = data.curriculumStar
                val starCount = curriculumStar.toFloat().toInt()
                for (k in 0 until starCount) {
                    (introHolder.llUserEvaluateResultContainer!!.getChildAt(k) as ImageView).setImageResource(
                        R.mipmap.icon_evaluate_result_choosed
                    )
                }
                introHolder.llUserEvaluateResultAllContainer!!.visibility = View.VISIBLE
            }
        }
        // The gift-course list appears only for unbought courses with at least one entry. Tapping
        // an entry opens a new VideoDetailsActivity for that course id on top of this one. The
        // intro scroll view is reset to the top once the list is filled.
        if (!is_buy && data.buyOneGetOneFreeList!=null && data.buyOneGetOneFreeList.size >0){
            introHolder.ll_zeng?.visibility=View.VISIBLE
            val  zsAdapter= VideoZSAdapter()
            zsAdapter.data = data.buyOneGetOneFreeList
            introHolder.rv_zeng?.layoutManager = LinearLayoutManager(this)
            introHolder.rv_zeng?.adapter = zsAdapter
            introHolder.sc_root?.scrollTo(0, 0)
            zsAdapter.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val  jumpBean= adapter.getItem(position) as VideoDetialsBean.BuyOneGetOneFreeListBean

                    val intent = Intent(this@VideoDetailsActivity, VideoDetailsActivity::class.java)
                        intent.putExtra("cid",jumpBean.id.toString())
                        startActivity(intent)
                }

            })

        }else{
            introHolder.ll_zeng?.visibility=View.GONE
        }
        // This second list appears whenever it has entries, bought or not. A null or empty list
        // leaves its visibility unchanged.
        if (data.giveInfoDtos!=null && data.giveInfoDtos.size >0){
            introHolder.ll_zeng_sw?.visibility=View.VISIBLE
            introHolder.rv_zeng_sw?.layoutManager = LinearLayoutManager(this)
            val   courseAdapter =  CotentFragmentRight2Adapter(false)
            introHolder.rv_zeng_sw?.adapter = courseAdapter
            courseAdapter.setNewInstance(data.giveInfoDtos)


        }

    }

    //请求微信二维码图片
    private fun getWXQRCode(
        cid: String?,
        urlImage: String?,
        name: String?,
        info: String?
    ) {
        // Requests the share poster with OkHttp directly rather than Retrofit. The query string
        // carries productId, the stored token and type 1. The response, with the image, title and
        // description, goes to VideoDetailsWXQRCodeCallback.
        showLoadingDialog()
        val url =
            AppConfig.BASE_URL_ONLINE + "wx/getMiniPost?productId=" + cid + "&token=" + SPHelper.getToken() + "&type=1"
        val request = Request.Builder()
            .url(url)
            .get()//默认就是GET请求，可以不写
            .build()
        // A new OkHttpClient is built for each request, and the call runs asynchronously.
        val call = OkHttpClient().newCall(request)
        call.enqueue(VideoDetailsWXQRCodeCallback(this, urlImage, name, info))
    }

    /**
     * Created on first use and reused for later shares.
     */
    lateinit var shareDialog: AlertDialog

    //分享弹出框
    fun showShareDialog() {
        if (!this::shareDialog.isInitialized) {
            shareDialog = AlertDialog.Builder(this, R.style.dialog_common)
                .create()
        }
        val window = shareDialog.window
        // show() runs before setContentView, so the share layout replaces the one AlertDialog
        // installs when first shown. The window is then widened to the display width and pinned to
        // the bottom.
        shareDialog.show()
        window?.setContentView(R.layout.dialog_share)
        val d = windowManager.defaultDisplay
        val p = if (window != null) window.attributes else null
        p?.width = d.width
        window?.attributes = p
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
        }
        // 这里找布局上的可点击区域，哪里需要点击就获取哪个属性。
        val llwechart =
            if (window != null) window.findViewById<LinearLayout>(R.id.ll_wechart) else null
        val llwechartpyq =
            if (window != null) window.findViewById<LinearLayout>(R.id.ll_wechart_pyq) else null
        // ll_wechart passes type 1 and ll_wechart_pyq passes 0. ShareUtil decides what each type
        // does.
        llwechart?.setOnClickListener {
            shearWeCheat(1)
            shareDialog.dismiss()
        }
        llwechartpyq?.setOnClickListener {
            shearWeCheat(0)
            shareDialog.dismiss()
        }
    }

    //微信分享
    private fun shearWeCheat(type: Int) {
        // The share link carries the user id and the course cid. The title, description and image
        // come from fields set in setIntroData and by the share-icon tap.
        val url =
            "http://share.example/#/details?pid=" + SPHelper.getUserId() + "&vid=" + cid
        ShareUtil.shareToWeChat(
            this,
            shareTitle,
            shareDescription,
            url,
            shareImgUrl,
            type
        );
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Whenever the activity receives a configuration change itself, the controller lays itself
        // out again for it.
        polyv_player_media_controller.resetControllerLayout()//这行代码对布局的变化进行处理
    }

    override fun onLandscape() {
        changeToLandscape()
    }

    override fun onPortrait() {
        changeToPortrait()
    }

    /**
     * Both change methods flip this rather than assign it, so changeToLandscape and
     * changeToPortrait must alternate for it to match the screen.
     */
    internal var isLandscape = false

    fun changeToLandscape() {
        // Uses the side the orientation listener chose last. Before any sensor reading,
        // orientationFlag is 0, which equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. The player
        // box then fills the screen and layout_btn is hidden. The landscape title tells unbought
        // users they only see previews.
        lastOrientation = orientationFlag
        requestedOrientation = lastOrientation
        isLandscape = !isLandscape

        findViewById<LinearLayout>(R.id.layout_btn).visibility = View.GONE

        if (isbuy) {
            polyv_player_media_controller.changeToLandScape(video_title)
        } else {
            polyv_player_media_controller.changeToLandScape("您尚未购买该课程，只能观看预览视频")
        }
        findViewById<RelativeLayout>(R.id.layout_video).layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

    }

    fun changeToPortrait() {
        // Returns to sensor-driven portrait and restores the 16:9 box from initPlayer. layout_btn
        // comes back only for unbought courses.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        isLandscape = !isLandscape
        polyv_player_media_controller.changeToPortrait("")

        if (!isbuy) {
            findViewById<LinearLayout>(R.id.layout_btn).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.layout_video).layoutParams =
            RelativeLayout.LayoutParams(screenWidth, adjusted_h)

    }

    override fun onBitRateChange() {
        // onPrepared reads and clears this once the new stream is prepared.
        isBitrateChange = true
    }

    private var isBitrateChange = false


    /****其余业务逻辑****/

    var otherRecycler: RecyclerView? = null
    var otherEmpty: LinearLayout? = null
    val mAdapter: ShoppingCartAdapter by lazy(VideoDetailsCartAdapterFactory)
    lateinit var manager: InputMethodManager
    lateinit var adapter: VpVideoDetailAdapter
    /**
     * orientationFlag is the side the sensor listener picked. lastOrientation is the side last
     * applied, compared so requestedOrientation is set only on a change.
     */
    private var orientationFlag: Int = 0
    private var lastOrientation: Int = 0
    private lateinit var mOrientationEventListener: OrientationEventListener

    /**
     * Tab pages, in order: intro, episode list, related courses.
     */
    lateinit var viewList: ArrayList<View>
    lateinit var introHolder: CourseIntroHolder

    //投屏搜索按钮
    internal var iv_screencast_search: ImageView? = null
    private var iv_screencast_search_land: ImageView? = null

    /**
     * Countdown tick, posted once a second after an episode completes. It decrements recLen and,
     * while recLen is 0 or more, shows it and reposts itself. From 5 the text reads 4, 3, 2, 1, 0.
     * The sixth tick, at -1, selects selection_id + 1 and plays it through setNextData with
     * isWaitToPlay false. judgeNet and setNextData remove pending ticks, so any manual start
     * cancels it.
     */
    private val waitRunnable: Runnable = object : Runnable {
        override fun run() {
            recLen--

            if (recLen >= 0) {
                val waitText = String.format(
                    this@VideoDetailsActivity.getString(R.string.wait_for_next_video),
                    recLen
                )
                val spannableString = SpannableString(waitText)
                spannableString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.theme_color)),
                    0,
                    2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_waite_time).text = spannableString
                handler.postDelayed(this, 1000)
            } else {
                videoDetailListAdapter.setSelectionId(selection_id + 1)
                setNextData(selection_id + 1, false)
            }

        }
    }
    /**
     * Posts waitRunnable. onDestroy removes its pending posts.
     */
    var handler: Handler = VideoDetailsHandler()
    /**
     * Episodes of the current course, in list order. selection_id indexes into this list.
     */
    var videolist = ArrayList<VideoDetialsBean.VideosBean>()
    /**
     * video_plid is the id passed to setVid, video_title is the displayed name, and videoId is the
     * server id that endVideoPlay reports.
     */
    var video_plid = ""
    var video_title = ""
    var videoId = ""
    val shoppingIds = arrayListOf<Int>()
    var defaultSelectVid: String? = ""//从首页跳转到详情页面，点击哪个课程就是哪个
    var isbuy = false;//是否购买
    //课程cid
    var cid = ""

    /**
     * Looks up each intro-page view once from the inflated layout. Fields are nullable because
     * findViewById returns null for an absent id, which is why setIntroData uses ?. or !! on them.
     */
    class CourseIntroHolder(rootView: View) {
        var sc_root:ScrollView? = rootView.findViewById(R.id.sc_root)
        var llEvaluateAllContainer: LinearLayout? = rootView.findViewById(R.id.ll_evaluate_all_container)
        var llEvaluateContainer: LinearLayout? = rootView.findViewById(R.id.ll_evaluate_container)
        var tvTitle: TextView? = rootView.findViewById(R.id.tv_title)
        var itvDetailShare: ImageView? = rootView.findViewById(R.id.itv_detail_share)
        var llUserEvaluateResultAllContainer: LinearLayout? = rootView.findViewById(R.id.ll_user_evaluate_result_all_container)
        var llEvaluateResultContainer: LinearLayout? = rootView.findViewById(R.id.ll_evaluate_result_container)
        var tvEvaluateNum: TextView? = rootView.findViewById(R.id.tv_evaluate_num)
        var tvTeacherName: TextView? = rootView.findViewById(R.id.tv_teacher_name)
        var tvVideoNum: TextView? = rootView.findViewById(R.id.tv_video_num)
        var tvCourseIntro: TextView? = rootView.findViewById(R.id.tv_course_intro)
        var llUserEvaluateResultContainer: LinearLayout? = rootView.findViewById(R.id.ll_user_evaluate_result_container)
        var tvUserEvaluateNum: TextView? = rootView.findViewById(R.id.tv_user_evaluate_num)
        var itvToRank: ImageView? = rootView.findViewById(R.id.itv_to_rank)
        var llStudentRankContainer: LinearLayout? = rootView.findViewById(R.id.ll_student_rank_container)
        var tvLearnedNum: TextView? = rootView.findViewById(R.id.tv_learned_num)
        var rv_zeng:RecyclerView? = rootView.findViewById(R.id.rv_zeng)
        var rv_zeng_sw:RecyclerView? = rootView.findViewById(R.id.rv_zeng_sw)
        var ll_zeng:LinearLayout? = rootView.findViewById(R.id.ll_zeng)
        var ll_zeng_sw:LinearLayout? = rootView.findViewById(R.id.ll_zeng_sw)
        var tv_price_video:TextView? = rootView.findViewById(R.id.tv_price_video)
        var tv_shixiao:TextView? = rootView.findViewById(R.id.tv_shixiao)
        var tv_tishi:TextView? = rootView.findViewById(R.id.tv_tishi)

    }

    /**
     * Views of the episode-list page. lvVideo gets videoDetailListAdapter in initView.
     */
    class VideoListHolder(rootView: View) {
        var tvEp:TextView? = rootView.findViewById(R.id.tv_ep)
        var tvUpdateStatus:TextView? = rootView.findViewById(R.id.tv_update_status)
        var lvVideo:ListView? = rootView.findViewById(R.id.lv_video)
    }

    /**
     * An unbought course plays only episodes whose isFree equals "1". Others show a toast and
     * return. Otherwise setNextData marks the episode current, and judgeNet then starts it at
     * once, hiding the cover that setNextData just showed.
     */
    override fun onItemClick(position: Int) {
        if (!isbuy){
            if (videolist[position].isFree.equals("1")){

            }else{
                ToastUtils.showToast("您还没有购买此课程")
                return
            }
        }
        setNextData(position, true)
        judgeNet(video_plid)
    }

    /**
     * Target of an in-progress swipe seek, in milliseconds. It is 0 when no swipe is under way.
     */
    private var fastForwardPos: Int = 0
    /**
     * Seconds left in the next-episode countdown, reset to 5 on each completion.
     */
    var recLen: Int = 5
    var shareImgUrl = ""
    var shareDescription = ""//描述
    var shareTitle = ""//标题

    /**
     * Casts an episode from the list. Unbought non-free episodes are ignored without a message,
     * and one with no baoliId shows a toast. If the status layout is hidden, the episode is loaded
     * and the search button is clicked in code to open the search panel. Otherwise the search
     * layout switches the running cast. isScreenCastChangeVideo makes the next onPrepared toggle
     * play/pause once, and setCourseData learns whether this is the last episode.
     */
    override fun OnItemScreenCastClick(position: Int) {
         if (!isbuy){
            if (videolist[position].isFree.equals("1")){

            }else{
                return
            }
        }
        if (TextUtils.isEmpty(videolist[position].baoliId)) {
            Toast.makeText(this, "视频正在研发中~", Toast.LENGTH_SHORT).show()
        } else {
            if (!fl_screencast_status.isShown) {
                isScreenCastChangeVideo = true;

                setNextData(position, false)
                iv_screencast_search?.performClick()
            } else {
                isScreenCastChangeVideo = true;
                setNextData(position, false)
                fl_screencast_search.changeScreenCastVideo()
            }
            //手动设置课程的数据
            fl_screencast_search.setCourseData(isbuy, position == videolist.size - 1,position)
        }
    }

    //按网络类型播放课程
    private fun judgeNet(plid: String) {
        // Cancels any pending countdown, so a start from here cannot be followed by a second
        // automatic jump.
        handler.removeCallbacks(waitRunnable)
        // A GetNetype of -1 only shows a toast. 1 plays at the ziDong rate. Any other value plays
        // at liuChang and shows the mobile-data toast.
        when (NetworkUtil.GetNetype(this@VideoDetailsActivity)) {
            -1 -> Toast.makeText(this@VideoDetailsActivity, "无网络连接", Toast.LENGTH_SHORT).show()
            1 -> {
                if (findViewById<TextView>(R.id.tv_video_name).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_video_name).visibility = View.GONE
                }
                if (findViewById<TextView>(R.id.tv_play).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                }
                findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.GONE
                videoview.setVid(plid, PolyvBitRate.ziDong.num)
            }
            else -> {
                if (findViewById<TextView>(R.id.tv_video_name).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_video_name).visibility = View.GONE
                }
                if (findViewById<TextView>(R.id.tv_play).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_play).visibility = View.GONE
                }
                findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.GONE
                videoview.setVid(plid, PolyvBitRate.liuChang.num)
                Toast.makeText(this@VideoDetailsActivity, "您正在使用流量观看", Toast.LENGTH_SHORT).show()
            }
        }
    }

    //设置下一个播放视频
    private fun setNextData(nextIndex: Int, isWaitToPlay: Boolean) {
        // nextIndex must be a valid index into videolist. Playback stops first. The title, player
        // id, videoId, selection_id and list highlight are then updated together. With
        // isWaitToPlay true the name and play button are shown and nothing plays. With false,
        // judgeNet starts the episode at once.
        handler.removeCallbacks(waitRunnable)
        videoview.stopPlayback()
        video_plid = videolist[nextIndex].baoliId
        video_title = videolist[nextIndex].name
        findViewById<TextView>(R.id.tv_video_name).text = "即将播放 : "+ video_title
        videoId = videolist[nextIndex].id.toString() + ""
        selection_id = nextIndex
        videoDetailListAdapter.setSelectionId(selection_id)
        if (isWaitToPlay) {//等待播放，显示封面
            if (findViewById<TextView>(R.id.tv_waite_time).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_waite_time).visibility = View.GONE
            }
            if (findViewById<LinearLayout>(R.id.ll_video_container).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ll_video_container).visibility = View.GONE
            }
            if (findViewById<TextView>(R.id.tv_video_name).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_video_name).visibility = View.VISIBLE
            }
            if (findViewById<TextView>(R.id.tv_play).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_play).visibility = View.VISIBLE
            }
            if (findViewById<RelativeLayout>(R.id.rl_next_video).visibility == View.GONE) {
                findViewById<RelativeLayout>(R.id.rl_next_video).visibility = View.VISIBLE
            }
        } else {//立即播放
            judgeNet(video_plid)
        }
    }

    var isScreenCastChangeVideo = false;//是否点击投屏播放

    //投屏助手相关变量
    lateinit var screencastHelper: PolyvScreencastManager
    /**
     * Set by the replay button and consumed by onPrepared.
     */
    private var isReplay: Boolean = false//是否重新播放
    var selection_id = 0//当前选集位置

    /**
     * Called when a cast video ends, to move to position + 1 and switch the cast to it. Example:
     * with 4 episodes, finishing position 2 selects 3 and reports it as the last. The caller must
     * not report the final episode, since position + 1 would then be past the end of videolist.
     */
    override fun screenCastVideoFinish(position: Int) {
        videoDetailListAdapter.setSelectionId(position + 1)
        isScreenCastChangeVideo = true;
        setNextData(position + 1, false)
        fl_screencast_search.setCourseData(isbuy, position + 1 == videolist.size - 1, (position + 1))
        fl_screencast_search.changeScreenCastVideo()
    }

    //设置添加购物车按钮为灰色颜色or橘色 可点击or不可点击
    private fun addShoppingBtn() {
        // Orange and enabled means the course can still be added to the cart.
        tv_wj_add.setBackgroundColor(ContextCompat.getColor(this@VideoDetailsActivity, R.color.orange))
        tv_wj_add.isEnabled = true
    }

    /**
     * Gray and disabled, used once the course is found in the cart or has just been added.
     */
    private fun addShoppingBtnGray() {
        tv_wj_add.setBackgroundColor(ContextCompat.getColor(this@VideoDetailsActivity, R.color.gray))
        tv_wj_add.isEnabled = false
    }

    private fun refreshShopping() {
        // Without a stored token, only the add button is enabled. With one, cart membership is
        // checked only for unbought courses. Then the badge count, total and item list are
        // reloaded, with the list requested with isShow false.
        if (!TextUtils.isEmpty(SPHelper.getToken())) {
            if(!isbuy){
                getByCondition()//判断是否购买
            }

            getShoppingCount()
            totalAmount()
            getShoppingList(false)
        } else {
            addShoppingBtn()
        }
    }

    //判断是否已购买
    private fun getByCondition() {
        // A null result means the course is not in the cart, so the add button is enabled. Any
        // item means it is already there, and the button turns gray.
        showLoadingDialog()
        val map = HashMap<String, Any?>()
        map["productId"] = cid
        RetrofitUtils.createApi(NetApi::class.java)
            .getByCondition(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean?>(this@VideoDetailsActivity) {
                override fun onSuccess(t: ShoppingCartBean.ListBean?, message: String?) {
                    if (t == null) {
                        addShoppingBtn()
                    } else {
                        addShoppingBtnGray()
                    }
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    //加载购物车列表
    private fun getShoppingList(isShow: Boolean = true) {
        // isShow defaults to true for the cart button, and refreshShopping passes false. The body
        // is built from an empty map, and the result goes to VideoDetailsShoppingListCallback
        // along with isShow.
        showLoadingDialog()
        val map = HashMap<String, Any?>()
        RetrofitUtils.createApi(NetApi::class.java)
            .getShoppingList(RetrofitUtils.getRequestJsonData(map))
            .enqueue(
                VideoDetailsShoppingListCallback(
                    this@VideoDetailsActivity,
                    isShow, this@VideoDetailsActivity
                )
            )
    }

    //加入购物车
    private fun addShopping() {
        // Adds one unit of this course (productId cid, type 1). A non-null item counts as success:
        // the cart views reload, the add button turns gray, and the cart and checkout controls
        // become clickable. A null item shows the failure toast.
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["proNum"] = 1.toString()
        map["productId"] = cid
        map["type"] = 1.toString()
        RetrofitUtils.createApi(NetApi::class.java)
            .addShopping(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<ShoppingCartBean.ListBean?>(this@VideoDetailsActivity) {
                override fun onSuccess(t: ShoppingCartBean.ListBean?, message: String?) {
                    if (t != null) {
                        refreshShopping()
                        addShoppingBtnGray()
                        ll_bottom_right.setBackgroundColor(
                            ContextCompat.getColor(
                                this@VideoDetailsActivity,
                                R.color.colorPrimary
                            ))
                        ll_wj_gwc.isClickable = true
                        tv_wj_js.isClickable = true
                    } else {
                        ToastUtils.showToast("加入失败")
                    }
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    //获取购物车数量
    private fun getShoppingCount() {
        // Counts cart entries of type "3". A count of 0 hides the badge, and any other value is
        // shown as its number.
        RetrofitUtils.createApi(NetApi::class.java)
            .getShoppingCount(RetrofitUtils.getRequestJsonData("type", "3"))
            .enqueue(object : BaseResponseModelCallBack<Int>(this@VideoDetailsActivity) {
                override fun onSuccess(t: Int, message: String?) {
                    if (t != 0) {
                        include_shopping_video.findViewById<TextView>(R.id.tv_shopping).visibility =
                            View.VISIBLE
                        include_shopping_video.findViewById<TextView>(R.id.tv_shopping).text =
                            t.toString()
                    } else {
                        include_shopping_video.findViewById<TextView>(R.id.tv_shopping).visibility =
                            View.GONE
                    }
                }

                override fun onFinish() {
                }
            })
    }

    //购物车产品总金额
    private fun totalAmount() {
        // A null total shows ￥0.00. Any other amount is formatted by getTowDot.
        RetrofitUtils.createApi(NetApi::class.java)
            .totalAmount(RetrofitUtils.getRequestJsonData(null))
            .enqueue(object : BaseResponseModelCallBack<Double>(
                this@VideoDetailsActivity
            ) {
                override fun onSuccess(t: Double?, message: String?) {
                    if (t == null) tv_wj_price.text = "￥0.00" else tv_wj_price.text =
                        "￥" + getTowDot(t)
                }

                override fun onFinish() {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On return from any started activity, the course, cart list and cart state are reloaded,
        // since they may have changed in the meantime.
        getVideoData()
        getShoppingList()
        refreshShopping()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back first leaves landscape, then closes an open cart panel, and only after that leaves the
     * activity.
     */
    override fun onBackPressed() {
        if (isLandscape) {
            changeToPortrait()
        } else {
            if (ll_shopping_video.visibility == View.VISIBLE) {
                ll_shopping_video.visibility = View.GONE
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (videoview != null) {
            videoview.pause()
        }
    }

    /**
     * Starts playback whenever the view reports a paused state, whether onPause or the user caused
     * the pause.
     */
    override fun onResume() {
        Log.e("啊啊啊","onResume")
        if (videoview.isPauseState) {
            videoview.start()
        }
        super.onResume()
    }

    /**
     * The order matters. The sensor listener and countdown stop first so neither acts on a closing
     * screen. endVideoPlay reads currentPosition and isCompletedState before release(true) frees
     * the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mOrientationEventListener.disable()
        handler.removeCallbacks(waitRunnable)
        endVideoPlay()
        if (videoview != null) {
            videoview.release(true)
        }
    }

    private fun endVideoPlay() {
        // Progress is sent only when there is a videoId and a stored token, and only after at
        // least one whole second has played or the video has completed. Example: 83,456 ms sends
        // nowTime "83" with isComplete "0". 800 ms in an unfinished video sends nothing.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(SPHelper.getToken())) return
        if (videoview.currentPosition / 1000 <= 0 && videoview.isCompletedState == false) return
        val map = HashMap<String, Any?>()
        map["nowTime"] = (videoview.currentPosition / 1000).toString()
        map["videoId"] = "" + videoId
        map["isComplete"] = if (videoview.isCompletedState) "1" else "0"
        RetrofitUtils.createApi(NetApi::class.java)
            .endVideoPlay(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<PlateAllDataBean>(this@VideoDetailsActivity) {
                override fun onSuccess(t: PlateAllDataBean?, message: String?) {
                }
                override fun onFinish() {
                }
                // Empty handlers: this runs from onDestroy, so results and failures are ignored.
                override fun onFailure(call: Call<BaseResponseModel<PlateAllDataBean>>, t: Throwable) {
                }
            })
    }

    //删除购物车产品
    private fun deleteShopping() {
        // Deletes the cart item whose id the list click handler stored in shoppingId, then reloads
        // the list and cart state.
        showLoadingDialog()
        val map = HashMap<String, Any?>()
        map["id"] = shoppingId.toString()
        RetrofitUtils.createApi(NetApi::class.java)
            .deleteShopping(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object :BaseResponseModelCallBack<Boolean>(this@VideoDetailsActivity) {
                override fun onSuccess(t: Boolean, message: String?) {
                    getShoppingList()
                    refreshShopping()
                }

                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    //变更购物车产品数量
    private fun updateShopping(proNum: Int) {
        // Sends the new count for the item in shoppingId. The click handler has already worked it
        // out; for example, a proNum of 2 plus one sends 3.
        showLoadingDialog()
        val map = HashMap<String, Any?>()
        map["id"] = shoppingId.toString()
        map["proNum"] = proNum.toString()
        RetrofitUtils.createApi(NetApi::class.java)
            .updateShopping(RetrofitUtils.getRequestJsonData(map))
            .enqueue(
                object : BaseResponseModelCallBack<ShoppingCartBean.ListBean>(
                    this@VideoDetailsActivity
                ) {
                    override fun onSuccess(t: ShoppingCartBean.ListBean, message: String?) {
                        getShoppingList()
                        refreshShopping()
                    }
                    override fun onFinish() {
                        disMissLoadingDialog()
                    }
                })
    }

    //购物车结算，申请订单
    private fun shoppingBuyOrder() {
        // Creates an order from shoppingIds under the key shuppingIds, with orderFrom taken from
        // the UMENG_CHANNEL manifest meta-data. On success it opens ConfirmOrderNewActivity with
        // the order number and finishes this screen. A null body makes t!! throw.
        showLoadingDialog()
        val map = HashMap<String, Any?>()
        map["orderFrom"] = StringUtils.getAppMetaData(this@VideoDetailsActivity, "UMENG_CHANNEL")
        map["shuppingIds"] = shoppingIds
        RetrofitUtils.createApi(NetApi::class.java)
            .shoppingBuyOrder(RetrofitUtils.getRequestJsonData(map))
            .enqueue(object : BaseResponseModelCallBack<OrderShoppingBean>(this@VideoDetailsActivity) {
                override fun onSuccess(t: OrderShoppingBean?, message: String?) {
                    ConfirmOrderNewActivity.open(
                        this@VideoDetailsActivity,
                        t!!.orderNum
                    )
                    finish()
                }
                override fun onFinish() {
                    disMissLoadingDialog()
                }
            })
    }

    /**
     * Id of the cart item the last list tap acted on. deleteShopping and updateShopping read it.
     */
    internal var shoppingId = 0
}
