/*
 * Plays a courseware's video section by section beside a detail panel, and reports viewing
 * progress to the courseware's server. onCreate binds the views and calls initData, which takes
 * the course info from the local FinalDb record when offline or from a get_detail request when
 * online. loadData then fills the panel and, for mobile-supported courseware, loadXML fetches the
 * section structure; getstarttime fetches the saved section and position and always ends in play,
 * which loads the section's handouts and m3u8 path and starts the player. Player callbacks start
 * and stop a Handler loop that runs every 250 ms: it reports the current film, switches handouts,
 * and every 120 ticks stores the resume point. mCurrentSID, mStartTime, the structure, its index
 * and the handout list are shared by these steps and must be set in this order.
 */
package com.wellero.video;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellero.BasicActivity;
import com.wellero.Global;
import com.wellero.StorgeConfig;
import com.wellero.modal.Courseware;
import com.wellero.modal.CoursewareModal;
import com.wellero.modal.CoursewareResource;
import com.wellero.modal.CoursewareResourceModal;
import com.wellero.modal.CoursewareStruct;
import com.wellero.modal.CoursewareStructIndex;
import com.wellero.modal.CoursewareStructModal;
import com.wellero.xyg.comm.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareDetailSplitActivity extends BasicActivity implements BasicMediaView.IMediaExtraListener,
		CoursewareDetailLayout.CoursewareSeetion, View.OnClickListener, BasicMediaView.ScreenfullListener
{
	private static final String TAG = "CoursewareDetailSplitActivity";
	/**
	 * Delay in milliseconds between progress ticks and before the start-time seek; 120 ticks of
	 * 250 ms give a resume-point upload about every 30 seconds.
	 */
	private static final long defaultProgressTime = 250;
	/**
	 * PROGRESS and STARTTIME are the message codes that mHandler's callback tells apart.
	 */
	private static final int PROGRESS = 1;
	private static final int STARTTIME = 2;

	private CoursewareSplitVideo mMediaView;

	private CoursewareDetailLayout mDetailLayout;
	private LinearLayout mDetailView;
	/**
	 * Decodes the get_detail response body into a Courseware in the online path.
	 */
	private final CoursewareModal cm = new CoursewareModal();
	/**
	 * Set to 1 when buffering interrupts running playback, so that the buffering-end case knows to
	 * restart; reset to 0 afterwards.
	 */
	private int mNeedResume = 0;
	private Courseware courseware;
	private Integer mUserID = -1;
	/**
	 * Index into the structure's section array; getstarttime, onExtraCompletion and
	 * onCourseSeetionSelect set it, and every section URL reads it.
	 */
	private int mCurrentSID = 0;
	/**
	 * Null until the first landscape change stores the portrait height of the video view.
	 */
	private Integer mOldSurfaceHeight;
	private Boolean isonline;
	private CoursewareStruct mCoursewareStruct;
	private CoursewareStructIndex mCoursewareStructIndex;
	private List<CoursewareStruct.Handout> mCoursewareStruct_handouts;
	/**
	 * Pending seek target from the server; -1 means none, and the STARTTIME message resets it to
	 * -1 after seeking.
	 */
	private int mStartTime = -1;
	/**
	 * True while a PROGRESS message chain is queued, so that only one chain runs at a time.
	 */
	private boolean isDoProgressing = false;
	/**
	 * The Handler is created in a field initializer, so it is bound to the looper of the thread
	 * that constructs the activity.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case PROGRESS:
				long p = mMediaView.getCurrentPosition();
				long d = mMediaView.getDuration();
				int bp = mMediaView.getBufferPercentage();
				// arg1 carries the tick count of the chain; it is raised by one on each tick.
				int arg = msg.arg1 + 1;
				submitProgress(p, d, bp);
				showHandout(p);
				// After 120 ticks the counter restarts at 0 and the current position is uploaded
				// as the resume point.
				if (arg >= 120)
				{
					arg = 0;
					submitrecord();
				}
				// force is required here because isDoProgressing is still true; without it the
				// chain would stop after a single tick.
				doSendProgressHandler(arg, true);
				break;
			case STARTTIME:
				// Runs 250 ms after the player is prepared, so the seek lands on a loaded stream.
				mMediaView.seekTo(mStartTime);
				mStartTime = -1;
				break;
			default:
				break;
			}
			
			return false;
		}
	});

	private View.OnClickListener mNavBackClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Reports RESULT_OK to the starting activity before closing.
			setResult(RESULT_OK);
			finish();
		}
	};

	private TextView tvBack;
	private LinearLayout lyCollect;
	private TextView tvAtetention;
	private LinearLayout lyNavition;
	private TextView tvName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the check fails, only the error is logged and no view is bound, so mMediaView stays
		// null; the lifecycle methods below test for that.
		if (!LibsChecker.checkVitamioLibs(this))
		{
			Log.e(TAG, "Vitamio Libs 未检测到");
		} else
		{
			// Must run before setContentView, as Android rejects window features that are
			// requested after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.activity_coursewaredetail_split);
			this.mDetailView = (LinearLayout) findViewById(R.id.detail);
			this.mMediaView = (CoursewareSplitVideo) findViewById(R.id.mediaview);
			this.mMediaView.setMediaController(new CoursewareSplitMediaController(this));
			mMediaView.setNavigationController(new CoursewareSingleVideoNavigationBar(this));
			mMediaView.setActivity(this);
			mMediaView.setupListener(this);
			mMediaView.sfl = this;

			tvBack = (TextView) findViewById(R.id.tv_back);
			lyCollect = (LinearLayout) findViewById(R.id.cwdetail_ly_collect);
			tvAtetention = (TextView) findViewById(R.id.cwdetail_tv_attention);
			lyNavition = (LinearLayout) findViewById(R.id.cwdetail_lynavition);
			tvName = (TextView) findViewById(R.id.tv_cwname);
			tvBack.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					finish();
				}
			});
			lyCollect.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Collect toggling is delegated to Global, which receives the collect view so
					// it can update it.
					Global.newInstance().cwdetail_docollect(CoursewareDetailSplitActivity.this, courseware, lyCollect);
				}
			});
			findViewById(R.id.cwdetail_ly_attention).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Global.newInstance().cwdetail_attention(CoursewareDetailSplitActivity.this, courseware, tvAtetention, (LinearLayout) arg0);
				}
			});

			// The same view as mDetailView, cast to the layout type so that section taps call
			// onCourseSeetionSelect.
			this.mDetailLayout = (CoursewareDetailLayout) findViewById(R.id.detail);
			this.mDetailLayout.setCoursewareSeetion(this);
			// Runs after the views are bound, because initData writes tvName and the callbacks use
			// mDetailLayout.
			initData();
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	private void initData()
	{
		Bundle b = this.getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent user id becomes 0 rather than
		// the field's -1.
		mUserID = b.getInt("userid");
		this.isonline=b.getBoolean("isonline");
		int cwid = b.getInt("cwid");
		String title=b.getString("cwtitle");
		tvName.setText(title);
		// Offline, the detail is copied field by field from the stored resource record and
		// loadData runs at once; online, loadData waits for the HTTP reply.
		if(!this.isonline)
		{
			CoursewareResourceModal crm=new CoursewareResourceModal();
			CoursewareResource cr=crm.find(FinalDb.create(this), mUserID, cwid);
			this.courseware=new Courseware();
			this.courseware.setCwid(cr.getCwid());
			this.courseware.setTitle(cr.getTitle());
			this.courseware.setType(cr.getType());
			this.courseware.setDomain(cr.getDomain());
			this.courseware.setTchname(cr.getTchname());
			this.courseware.setAddtime(cr.getAddtime());
			this.courseware.setPoint(cr.getPoint());
			this.courseware.setImgurl(cr.getImgurl());
			this.courseware.setDesc(cr.getDesc());
			this.courseware.setCatnames(cr.getCatnames());
			this.courseware.setSupportmobile(cr.getSupportmobile());
			this.courseware.setIsenjoy(cr.isIsenjoy());
			this.courseware.setCollected(cr.isCollected());
			loadData();
		}else{
		String url = "http://" + Global.newInstance().domain
				+ "/mobile/api2/courseware.do?cmd=get_detail&debugmode=false&cwid=" + cwid + "&version="
				+ this.getGlobal().version + "&_usetype=text";
		FinalHttp fb = this.getGlobal().fh;
		AjaxCallBack<String> callBack = new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{

				mDetailLayout.doProgress();
			}

			@Override
			public void onLoading(long count, long current)
			{

			}

			@Override
			public void onSuccess(String msg)
			{
				mDetailLayout.stopProgress();
				JSONObject result;
				try
				{
					result = new JSONObject(msg);
					boolean success = result.getBoolean("success");
					if (success)
					{
						CoursewareDetailSplitActivity.this.courseware = cm.decodeFromDetailJson(result
								.getString("body"));
						// A body that decodes to null stops the flow here, and nothing is played.
						if (courseware != null)
						{
							loadData();
						}
					}else
                    {
                        Toast.makeText(CoursewareDetailSplitActivity.this,result.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
				} catch (Exception ex)
				{
					Log.e(TAG, "", ex);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				Log.e(TAG, strMsg);
				mDetailLayout.stopProgress();
			}
		};
		fb.get(url, callBack);
		}
	}

	private void loadData()
	{
		if(this.courseware!=null)
		{
			tvAtetention.setText(courseware.getEnjoycount()+"");
			// Collected is a Boolean that may be null; null is treated as not collected.
			if(courseware.getCollected()!=null&&courseware.getCollected())
			{
				lyCollect.setBackgroundResource(R.drawable.ic_collect1);
			}else
			{
				lyCollect.setBackgroundResource(R.drawable.ic_collect2);
			}
		mDetailLayout.setCwInfo(this.courseware.getTitle(), this.courseware.getPoint().intValue(),
				this.courseware.getCatnames(), this.courseware.getDesc(), this.courseware.getTchname(),
				this.courseware.getSupportmobile());
		// Only mobile-supported courseware loads its structure, so playback never starts for the
		// rest.
		if (this.courseware.getSupportmobile())
		{
			loadXML();
		}
		}
	}

	protected void loadXML()
	{
		FinalHttp fb = this.getGlobal().fh;
		AjaxCallBack<String> callBack = new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{
				mMediaView.showBufferProgress();

			}

			@Override
			public void onSuccess(String msg)
			{
				mMediaView.hideBufferProgress();
				CoursewareStructModal csm = new CoursewareStructModal();
				// A null structure leaves the detail panel without sections, and playback does not
				// start.
				CoursewareStruct cs = csm.decodeFromXML(courseware.getCwid(), msg);
				if (cs != null)
				{
					// The index tracks the upload state of each film across sections and is read
					// by submitProgress.
					mCoursewareStructIndex = csm.struct2index(cs);
					mCoursewareStruct = cs;
					// Fetches the saved position, which then calls play; the struct must already
					// be stored, because later callbacks read it.
					getstarttime();
					// The section array is copied into a list for the detail layout.
					List<CoursewareStruct.Section> sec_list = new ArrayList<CoursewareStruct.Section>();
					for (CoursewareStruct.Section s : cs.getSections())
					{
						sec_list.add(s);
					}
					mDetailLayout.setCwSection(sec_list);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				Log.e(TAG, strMsg, t);
				mMediaView.hideBufferProgress();

			}

		};
		String url = "http://" + this.courseware.getDomain() + "/cwservice/cs/cwfile_mp4FilesXml.do?usrid=" + mUserID
				+ "&cwid=" + this.courseware.getCwid();
		fb.get(url, callBack);
	}

	@Override
	protected void onStart()
	{
		// Null when the Vitamio check in onCreate failed.
		if (mMediaView != null)
		{
			mMediaView.start();
		}
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		if (mMediaView != null)
		{
			mMediaView.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		if (mMediaView != null)
		{
			mMediaView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		if (mMediaView != null)
		{
			mMediaView.stop();
		}
		// Stops the progress loop so no ticks or uploads run while the activity is stopped.
		doRemoveProgressHandler();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		if (mMediaView != null)
		{
			mMediaView.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// 当前为横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
			// 设置View（VideoView组件）显示的宽和高
			this.mMediaView.hideController();
			// The portrait height is saved before going full screen so the portrait branch can
			// restore it.
			mOldSurfaceHeight = this.mMediaView.getLayoutParams().height;
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;
			int mSurfaceViewHeight = dm.heightPixels;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.width = mSurfaceViewWidth; // Activity即当前屏幕的宽度
			lp.height = mSurfaceViewHeight;
			this.mMediaView.setLayoutParams(lp);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// 当前为竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.mMediaView.hideController();
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mSurfaceViewWidth = dm.widthPixels;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.width = mSurfaceViewWidth; // Activity即当前屏幕的宽度
			// Before any landscape change the view still has its portrait height.
			lp.height = mOldSurfaceHeight != null ? mOldSurfaceHeight : this.mMediaView.getLayoutParams().height;
			this.mMediaView.setLayoutParams(lp);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Non-forced variant: it does nothing while a chain is already queued, so repeated play events
	 * do not stack chains.
	 */
	private void doSendProgressHandler(int arg)
	{
		this.doSendProgressHandler(arg, false);
	}

	private void doSendProgressHandler(int arg, boolean force)
	{
		if (!isDoProgressing || force)
		{
			isDoProgressing = true;
			Message message = new Message();
			message.what = PROGRESS;
			message.arg1 = arg;
			mHandler.sendMessageDelayed(message, defaultProgressTime);
		}
	}

	/**
	 * Removes only pending PROGRESS messages; a queued STARTTIME seek still runs.
	 */
	private void doRemoveProgressHandler()
	{
		if (isDoProgressing)
		{
			isDoProgressing = false;
			mHandler.removeMessages(PROGRESS);
		}
	}

	private void submitProgress(long position, long duration, int bufferpercent)
	{
		Log.d(TAG, "onExtraProgressing");
		// Walks the films of the current section, adding up their lengths in the same units as the
		// playback position, to find the film being played. Example: films of 60000 and 90000 give
		// windows 0–60000 and 60000–150000, so position 75000 matches the second film. Both ends
		// are inclusive and the first match wins, so 60000 belongs to the first film.
		if (mCoursewareStruct != null)
		{
			Log.d(TAG, "onExtraProgressing \ufffd\ufffd\ufffd\ufffd");
			CoursewareStructModal modal = new CoursewareStructModal();
			CoursewareStruct.Film[] films = mCoursewareStruct.getSections()[mCurrentSID].getFilms();
			int flen = films.length;
			int millseconds_end = 0;
			for (int i = 0; i < flen; i++)
			{
				// Turns the section and film pair into the index key used by
				// mCoursewareStructIndex.
				final int index=modal.SectionFilm2Index(mCoursewareStruct, mCurrentSID, i);
				boolean iswait = mCoursewareStructIndex.isWait(index);
				int millseconds_start = millseconds_end;
				millseconds_end += films[i].getLength();
				Log.d(TAG, "millseconds_start=" + millseconds_start + " millseconds_end=" + millseconds_end
						+ " position=" + position);
				if (millseconds_start <= position && millseconds_end >= position)
				{
					// Only a film whose index reports waiting is sent. onStart marks it as
					// uploading; success marks it done, and a failed or unparsable reply sets it
					// back to waiting for a later tick.
					if (iswait)
					{
						String url = "http://" + this.courseware.getDomain() + "/cwservice/cs/hls_submitprogress.do?cwid="
								+ this.courseware.getCwid() + "&usrid=" + mUserID + "&csindx=" + index;

						FinalHttp fb = this.getGlobal().fh;
						AjaxCallBack<String> callBack = new AjaxCallBack<String>()
						{
							@Override
							public void onStart()
							{
								mCoursewareStructIndex.setUploading(index);
							}

							@Override
							public void onLoading(long count, long current)
							{
							}

							@Override
							public void onSuccess(String msg)
							{
								Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u1f7b\ufffd\u0279\ufffd" + index);
								try
								{
									JSONObject json = new JSONObject(msg);
									boolean success = json.getBoolean("success");
									if (success)
									{
										mCoursewareStructIndex.setSuccess(index);
									} else
									{
										mCoursewareStructIndex.setWait(index);
									}
								} catch (JSONException e)
								{
									mCoursewareStructIndex.setWait(index);
									Log.e(TAG, "\ufffd\u1f7b\ufffd\ufffd\u0237\ufffd!\ufffd\ufffd\ufffd\ufffdjson", e);
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg)
							{
								Log.e(TAG, strMsg, t);
								mCoursewareStructIndex.setWait(index);
							}

						};
						fb.get(url, callBack);
					}
					// Returns after the first matching film, whether or not anything was sent.
					return;
				}
			}
		}
	}

	private void submitrecord()
	{
		if (this.courseware != null)
		{
			// Stores the current section and playback position as the resume point; the reply is
			// ignored.
			String url = "http://" + this.courseware.getDomain() + "/cwservice/cs/hls_submitstarttime.do?cwid="
					+ this.courseware.getCwid() + "&usrid=" + mUserID + "&sectionid=" + mCurrentSID + "&time="
					+ mMediaView.getCurrentPosition();

			FinalHttp fb = this.getGlobal().fh;
			AjaxCallBack<String> callBack = new AjaxCallBack<String>()
			{
				@Override
				public void onStart()
				{
				}

				@Override
				public void onLoading(long count, long current)
				{
				}

				@Override
				public void onSuccess(String msg)
				{
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg)
				{
				}

			};
			fb.get(url, callBack);
		}
	}

	/**
	 * Asks the server for the saved section and start time, then plays in every case; if the reply
	 * is missing or bad, mCurrentSID keeps its value and mStartTime stays -1.
	 */
	private void getstarttime()
	{
		String url = "http://" + this.courseware.getDomain() + "/cwservice/cs/hls_starttime.do?cwid="
				+ this.courseware.getCwid() + "&usrid=" + mUserID;

		FinalHttp fb = this.getGlobal().fh;
		AjaxCallBack<String> callBack = new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{
				mMediaView.showBufferProgress();
			}

			@Override
			public void onSuccess(String msg)
			{
				mMediaView.hideBufferProgress();
				try
				{
					JSONObject json = new JSONObject(msg);
					boolean success = json.getBoolean("success");
					if (success)
					{
						// Both values are set only when success is true; the seek itself waits for
						// onExtraPrepared.
						mCurrentSID = json.getInt("sectionid");
						mStartTime = json.getInt("startTime");
					}
				} catch (Exception e)
				{
				} finally
				{
					// In finally, so that a parse error still starts playback.
					play();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				Log.e(TAG, strMsg, t);
				mMediaView.hideBufferProgress();
				play();
			}
		};
		fb.get(url, callBack);
	}

	/**
	 * 展示讲义
	 */
	private void showHandout(long p)
	{
		if (mCoursewareStruct_handouts != null)
		{
			int len = mCoursewareStruct_handouts.size() - 1;
			int i = 0;
			for (; i <= len; i++)
			{
				CoursewareStruct.Handout handout = mCoursewareStruct_handouts.get(i);
				int showtime = handout.getShowtime();
				// The last handout whose show time has come is loaded: the first one still to come
				// stops the scan and the one before it (the first, while none is due) is loaded; if
				// all are due, the last one is loaded instead. An empty list gives len -1 and loads
				// nothing.
				if (showtime > p)
				{
					handout = mCoursewareStruct_handouts.get(Math.max(i - 1, 0));
					String url = "http://" + this.courseware.getDomain() + handout.getResource();
					this.mMediaView.loadHandout(url);
					break;
				}
			}
			if (i > len && len >= 0)
			{
				CoursewareStruct.Handout handout = mCoursewareStruct_handouts.get(len);
				String url = "http://" + this.courseware.getDomain() + handout.getResource();
				this.mMediaView.loadHandout(url);
			}
		}
	}

	/**
	 * Fetches the handout list for mCurrentSID, then points the player at the section's stream and
	 * starts it.
	 */
	protected void play()
	{
		Log.d(TAG, "play");
		final String url = "http://" + this.courseware.getDomain() + "/cwservice/cs/cwfile_sectionImgs.do?usrid="
				+ this.mUserID + "&cwid=" + this.courseware.getCwid() + "&section=" + this.mCurrentSID;

		FinalHttp fb = this.getGlobal().fh;
		AjaxCallBack<String> callBack = new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{
				mMediaView.showBufferProgress();

			}

			@Override
			public void onSuccess(String msg)
			{
				mMediaView.hideBufferProgress();
				try
				{
					CoursewareStructModal csm = new CoursewareStructModal();
					mCoursewareStruct_handouts = csm.decodeFromXML(msg);

					String path = "http://" + CoursewareDetailSplitActivity.this.courseware.getDomain()
							+ "/cwservice/cs/hls_m3u8.do?cwid=" + CoursewareDetailSplitActivity.this.courseware.getCwid()
							+ "&sid=" + CoursewareDetailSplitActivity.this.mCurrentSID + "&usrid="
							+ String.valueOf(mUserID);
					// Offline, the stream is a local file in a folder named userid-cwid. Example:
					// user 7, courseware 42 and section 1 try 7-42/hls/1/play.m3u8 first and then
					// 7-42/1/play.m3u8. The second path is used even when neither file exists.
					if(!isonline)
					{
						int cwid=courseware.getCwid();
						StorgeConfig storgeConfig = Global.newInstance().storgeConfig;
						File coursewarePath = StorgeConfig.getCoursewarePath();
						String s=mUserID+"-"+cwid;
						File unzip_file=new File(coursewarePath, s);
						s="hls/"+mCurrentSID+"/play.m3u8";
						File m3u8=new File(unzip_file, s);
						if(!m3u8.exists())
						{
							s=mCurrentSID+"/play.m3u8";
							m3u8=new File(unzip_file, s);
						}
						path=m3u8.getAbsolutePath();
						Log.d(TAG,m3u8.getAbsolutePath());
					}
					// Playback is paused before the path is replaced.
					mMediaView.pause();
					mMediaView.setPath(path);
					// Plays the new section once prepared: on opening, after a tapped section and
					// at a section's end.
					mMediaView.start();
				} catch (Exception ex)
				{
					Log.e(TAG, "\ufffd\ufffd\u0221\ufffd\ufffd\u02bc\u02b1\ufffd\ufffdjson\ufffd\ufffd\ufffd\ufffd", ex);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				Log.e(TAG, strMsg, t);
				mMediaView.hideBufferProgress();

			}

		};
		fb.get(url, callBack);
	}

	@Override
	public void onExtraPlay()
	{
		// Starts the loop at tick 0; the non-forced call leaves a running chain alone.
		doSendProgressHandler(0);
	}

	@Override
	public void onExtraPause()
	{
		doRemoveProgressHandler();
	}

	@Override
	public void onExtraStop()
	{
		doRemoveProgressHandler();
	}

	@Override
	public void onExtraPrepared(MediaPlayer mp)
	{
		// Only a positive start time schedules the seek, so 0 and -1 both play from the beginning.
		if (mStartTime > 0)
		{
			Message msg_starttime = new Message();
			msg_starttime.what = STARTTIME;
			mHandler.sendMessageDelayed(msg_starttime, defaultProgressTime);
		}
		// Highlights the playing section in the detail panel.
		this.mDetailLayout.setSection(this.mCurrentSID);
	}

	@Override
	public void onExtraCompletion(MediaPlayer mp)
	{
		doRemoveProgressHandler();
		// After the last section, playback wraps to section 0. Example: with three sections,
		// max_sid is 2, so finishing section 2 gives 3 and then 0.
		int max_sid = mCoursewareStruct.getSections().length - 1;
		mCurrentSID++;
		if (mCurrentSID > max_sid)
		{
			mCurrentSID = 0;
		}
		play();
	}

	@Override
	public boolean onExtraInfo(MediaPlayer mp, int what, int extra)
	{
		Log.d(TAG, "onExtraInfo(" + what + ", " + extra + ")");
		switch (what)
		{
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Resumption is recorded only if the player was running, so a user pause survives
			// buffering.
			if (mMediaView.isPlaying())
			{
				mNeedResume = 1;
			}
			mMediaView.pause();
			mMediaView.setBufferProgress("缓冲中...");
			mMediaView.showBufferProgress();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (mNeedResume == 1)
            {
				mMediaView.start();
			}
			mNeedResume = 0;
			mMediaView.hideBufferProgress();
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// 下载速率变化
			mMediaView.setBufferProgress(extra + " kb/s");
			break;
		}
		// Returning true reports every info event as handled, including unmatched codes.
		return true;
	}

	@Override
	public void onCourseSeetionSelect(CoursewareStruct.Section s)
	{
		doRemoveProgressHandler();
		int max_sid = mCoursewareStruct.getSections().length - 1;
		// The section's sid is used directly as the array index; a value above the last index
		// falls back to section 0.
		mCurrentSID = s.getSid();
		if (mCurrentSID > max_sid)
		{
			mCurrentSID = 0;
		}
		play();
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void screenfull(boolean isfull)
	{
		// Full screen hides the navigation bar, and leaving full screen shows it again.
		if(isfull)
		{
			this.lyNavition.setVisibility(View.GONE);
		}else
		{
			this.lyNavition.setVisibility(View.VISIBLE);
		}
	}


}
