/*
 * Connects a media player's event stream to a heartbeat analytics session. attachMediaPlayer
 * registers listeners on the player, builds the heartbeat from metadata held by the utility
 * object, and attaches a QoS provider. The listeners turn status, seek, buffering, ad, chapter,
 * bitrate and timed-metadata events into heartbeat tracking calls. Shared flags (_isContentLoaded,
 * _isSeeking, _inAd, _isFirstTimeUpdateAfterSeek) decide which events are reported. The session
 * starts lazily in beginTracking and ends through closeVideo on completion, release, a new item or
 * detach. Metadata must be set before configure runs; otherwise no heartbeat exists and the
 * guarded tracking calls do nothing.
 */
package com.adobe.mediacore.videoanalytics;

import static com.adobe.mediacore.videoanalytics.VideoAnalyticsPSDKPlayerUtils.PSDK_TIME_SCALE;

import android.content.Context;

import com.adobe.mediacore.AdBreakCompletedEventListener;
import com.adobe.mediacore.AdBreakPlaybackEvent;
import com.adobe.mediacore.AdBreakStartedEventListener;
import com.adobe.mediacore.AdCompletedEventListener;
import com.adobe.mediacore.AdPlaybackEvent;
import com.adobe.mediacore.AdStartedEventListener;
import com.adobe.mediacore.BufferEvent;
import com.adobe.mediacore.BufferingBeginEventListener;
import com.adobe.mediacore.BufferingEndEventListener;
import com.adobe.mediacore.ItemCreatedEventListener;
import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.MediaPlayerEvent;
import com.adobe.mediacore.MediaPlayerException;
import com.adobe.mediacore.MediaPlayerItem;
import com.adobe.mediacore.MediaPlayerItemEvent;
import com.adobe.mediacore.MediaPlayerStatus;
import com.adobe.mediacore.MediaPlayerStatusChangeEvent;
import com.adobe.mediacore.PSDKErrorCode;
import com.adobe.mediacore.ProfileChangeEventListener;
import com.adobe.mediacore.ProfileEvent;
import com.adobe.mediacore.SeekBeginEventListener;
import com.adobe.mediacore.SeekEndEventListener;
import com.adobe.mediacore.SeekEvent;
import com.adobe.mediacore.StatusChangeEventListener;
import com.adobe.mediacore.TimeChangeEvent;
import com.adobe.mediacore.TimeChangeEventListener;
import com.adobe.mediacore.TimedMetadataEvent;
import com.adobe.mediacore.TimedMetadataEventListener;
import com.adobe.mediacore.TimelineEvent;
import com.adobe.mediacore.TimelineUpdatedEventListener;
import com.adobe.mediacore.Version;
import com.adobe.mediacore.metadata.TimedMetadata;
import com.adobe.mediacore.qos.QOSProvider;
import com.adobe.mediacore.timeline.Timeline;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.adobe.mediacore.timeline.advertising.Ad;
import com.adobe.mediacore.utils.TimeRange;
import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaHeartbeat.Event;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.adobe.primetime.va.simple.MediaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own heartbeat delegate: configure passes this instance to the MediaHeartbeat
 * constructor, and the public playhead and QoS getters below supply the values it reads back.
 */
public class VideoAnalyticsProvider implements MediaHeartbeat.MediaHeartbeatDelegate
{
	/**
	 * Null until configure runs with metadata, and null again after detach, so most tracking calls
	 * check it before use.
	 */
	protected MediaHeartbeat _heartbeat;
	/**
	 * Kept after the heartbeat is built so that onItemCreated can still switch ssl on for a
	 * forced-HTTPS item.
	 */
	protected MediaHeartbeatConfig _config;
	protected MediaPlayer _mediaPlayer;
	
	/**
	 * Holds the metadata set through setVideoAnalyticsMetadata and reads per-item settings, names,
	 * ids and chapter data from it.
	 */
	private VideoAnalyticsPSDKPlayerUtils _vaPlayerUtil;
    private static final String LOG_TAG = "[PSDK-VA]::" + VideoAnalyticsProvider.class.getSimpleName();
    /**
     * Reported as the config's ovp value; it is the fixed prefix followed by the player SDK
     * version.
     */
    private static final String OVP = "tvsdk_android_"+Version.getVersion();
    
	private Context _context;
    private QOSProvider _qosProvider;
        
    /**
     * Reset to 0 when a session starts and incremented on each ad break start, so the first break
     * is reported with index 1.
     */
    private Long _adBreakIndex;
    /**
     * Reset to 0 at every break start and break complete and incremented per ad, so the first ad
     * in each break has index 1.
     */
    private Long _adIndex;
    /**
     * Chapter last reported with ChapterStart; null when no chapter is open.
     */
    private VideoAnalyticsChapterData _currentChapter;
    /**
     * Either the custom list from the item metadata or the list built from timeline markers;
     * cleared when the video closes.
     */
    private List<VideoAnalyticsChapterData> _chapters;
    /**
     * Playhead in seconds (player local time divided by the time scale); null until the first
     * accepted time update or seek end.
     */
    private Double _currentTime;
    
    /**
     * Set by configure even when no metadata exists, so configure does its work at most once per
     * attached player.
     */
    private boolean _heartbeatConfigured;
    /**
     * True from beginTracking's session start until closeVideo; buffering, ad and seek events are
     * ignored while it is false.
     */
    private boolean _isContentLoaded;
    /**
     * Set at seek end so that the first chapter change seen afterwards is reported as a skip
     * rather than a completion.
     */
    private boolean _isFirstTimeUpdateAfterSeek;
    /**
     * True between SeekStart and SeekComplete; PLAYING, buffering and chapter updates are
     * suppressed while it holds.
     */
    private boolean _isSeeking;
    /**
     * True between ad start and ad complete; chapter tracking pauses while it holds.
     */
    private boolean _inAd;
    /**
     * Once custom chapters are loaded, the default chapter rebuild returns early and ad breaks no
     * longer end chapters.
     */
    private boolean _customChaptersSet;
    
    // Last status reported by the player; used to ignore SEEK_BEGIN while PREPARED.
    private MediaPlayerStatus _previousState;
    
    /**
     * Refers to this instance; configure and the media object builders are always reached through
     * it.
     */
    protected VideoAnalyticsProvider _ctx;
    /**
     * Item whose session is tracked; replaced on ITEM_CREATED and read by configure from the
     * player's current item.
     */
    protected MediaPlayerItem _mediaPlayerItem;
    
    /**
	 * Constructs a new instance with {@link Context}.
	 *
	 * @param context A valid non NULL {@link Context} instance.
	 * 
	 * @throws IllegalArgumentException if the provided {@link Context} instance is <code>null</code>.
	 */
    public VideoAnalyticsProvider(Context context)
    {
    	// Rejected early because the QoS provider is later built with this context.
    	if(context == null)
    	{
    		throw new IllegalArgumentException("Context instance cannot be NULL");
    	}
    	
    	_context = context;
    	// Set before any listener can fire, since the listeners call configure and the builders
    	// through it.
    	_ctx = this;
    	_vaPlayerUtil = new VideoAnalyticsPSDKPlayerUtils();
	}
    
    /**
	 * Builds the ad {@link MediaObject} reported to Heartbeat.
	 */
    protected MediaObject createMediaObjectWithAdInfo(String name, String id, Long index, Double length, Ad ad)
    {	
        // Heartbeat's ad object takes only name, id, position in the break and length in seconds.
        MediaObject adInfo = MediaHeartbeat.createAdObject(name, id, index, length);
        return adInfo;
    }
    
    /**
   	 * Builds the content {@link MediaObject} reported to Heartbeat.
   	 */
    protected MediaObject createMediaObjectWithVideoInfo(String name, String id, Double length, String streamType)
    {        
        // The stream type passed here is "live" or "vod", as chosen by beginTracking from the
        // item.
        MediaObject contentInfo = MediaHeartbeat.createMediaObject(name, id, length, streamType);       
        return contentInfo;
    }
    
    /**
	 * Attaches a valid {@link MediaPlayer} instance for tracking.
	 * 
	 * If the player does not contain any previous assets loaded in using the PSDK it will wait for one to be loaded.
	 *
	 * It is mandatory to have set a {@link VideoAnalyticsMetadata} instance using {@link #setVideoAnalyticsMetadata(VideoAnalyticsMetadata)} before
	 * starting the Heartbeat reporting.
	 * 
	 * For more information about mandatory metadata fields see VideoAnalyticsMetadata.
	 *
	 * @param player The {@link MediaPlayer} to track.
	 */
    public void attachMediaPlayer(MediaPlayer player)
    {
    	if(player == null)
    	{
    		throw new IllegalArgumentException("The provided media player cannot be NULL.");
    	}
    	
    	new StringBuilder().append(LOG_TAG).append("#attachMediaPlayer");
    	
    	// Detaching first ends any running session and removes the listeners from the previous
    	// player before the reference is replaced.
    	detachMediaPlayer();
    	
		_mediaPlayer = player;
		// Cleared so that configure takes the item from the new player rather than from the old
		// one.
		_mediaPlayerItem = null;
		// Listeners are added before configure, because when the player has no item yet configure
		// returns early and the PREPARED listener calls it again later.
		addEventListeners();
		_ctx.configure();
		// The QoS provider must be attached after _mediaPlayer is set, since it is handed that
		// reference.
		setupQosProvider();
    }
    
    /**
   	 * Initialize the VideoAnalyticsProvider
   	 *
   	 * If a player with a current item is attached and not yet configured, this method starts the library configuration.
   	 */
    protected void configure()
    {
    	// If its already configured, do nothing.
    	if (!(_mediaPlayer != null && _mediaPlayer.getCurrentItem() != null && !_heartbeatConfigured))
    	{
    		return;	
    	}
       
        // The item is captured here so every settings lookup below reads from the same item.
        _mediaPlayerItem = _mediaPlayer.getCurrentItem();
        // Metadata must already be set through setVideoAnalyticsMetadata; a null result leaves
        // _heartbeat null for this player.
        final VideoAnalyticsMetadata metadata = _vaPlayerUtil.getVideoAnalyticsMetadata();
        
        // Without metadata no heartbeat is created.
        if(metadata != null)
        {        	
	        _config = new MediaHeartbeatConfig();
	    	
	    	// Each config field is read from the item through the utility, except ovp, which is
	    	// the fixed string built from the SDK version.
	    	_config.trackingServer = _vaPlayerUtil.getHeartbeatTrackingServer(_mediaPlayerItem);
	    	_config.channel = _vaPlayerUtil.getChannel(_mediaPlayerItem);
	        _config.appVersion = _vaPlayerUtil.getAppVersion(_mediaPlayerItem);
	    	_config.ovp = OVP;
	    	_config.playerName = _vaPlayerUtil.getPlayerName(_mediaPlayerItem);
	    	_config.ssl = _vaPlayerUtil.getUseSSLSetting(_mediaPlayerItem);
	    	_config.debugLogging = _vaPlayerUtil.getDebugLoggingSetting(_mediaPlayerItem);
	
	    	// Passing this makes the provider the delegate that the heartbeat queries for playhead
	    	// and QoS data.
	    	_heartbeat = new MediaHeartbeat(this, _config);
        }
        else
        {
        	new StringBuilder().append(LOG_TAG).append("#configure");
        }
        
        // Marked configured in both branches, so a missing metadata object is not retried until
        // the player is detached and attached again.
        _heartbeatConfigured = true;
    }
	    
    /**
     * Detaches the previously set {@link MediaPlayer} instance and ends the tracking session.
     */
    public void detachMediaPlayer()
    {
		// With no player attached there is no session or listener to remove, so only the fields
		// below are reset.
		if(_mediaPlayer != null)
		{
			new StringBuilder().append(LOG_TAG).append("#detachMediaPlayer");
			
			// Close session and detach data sources
			endSession();
		}
		
        // Cleared after endSession so that closeVideo could still report the session end with the
        // old heartbeat.
        _heartbeat = null;
		_mediaPlayer = null;
		_heartbeatConfigured = false;
    }
    
    /**
     * If an asset is loaded and being played then its last known playhead position is returned,
     * otherwise <b>{@code -1.0}</b> is returned.
     * 
     * @return The current playhead position, otherwise -1.0
     */
    public Double getCurrentPlaybackTime()
    {
        // Returns -1.0 until a session has started and a time update or seek end has filled
        // _currentTime.
        if (_isContentLoaded && _currentTime != null)
        {
            try
            {
                 new StringBuilder().append(LOG_TAG).append("#_playhead()");
                 new StringBuilder().append("playhead=").append(_currentTime).append(".");
                return _currentTime;
            }
            catch (MediaPlayerException mpex)
            {
                 new StringBuilder().append("Caught exception attempting to get MediaPlayer::getLocalTime. ").append(mpex.getMessage());
            }
        }
        return -1.0;
    }
    
    /**
	 * Implementation of The Heartbeat Delegate method dataResolver. Builds a Primetime MediaObject with the
	 * relevant QOS Markers required by the Heartbeat tracking API (i.e bitrate, dropped frames, etc.)
	 * 
	 * There is no harm on calling this method if no QoSProvider Object was attached, since no tracking method will be called.
	 * The {@link MediaObject} will contain the values set at the moment of the call.
	 *  
	 * @returns MediaObject
	 */
    public MediaObject getQoSObject()
    {    	
    	// Without a QoS provider no QoS object is built and null is returned.
    	if(_qosProvider != null)
    	{
	    	new StringBuilder().append(LOG_TAG).append("#dataResolver");    	
	    	new StringBuilder().append("Get qos info: ").append(_qosProvider.getPlaybackInformation().getBitRate()).append("; ")
	    													.append(_qosProvider.getPlaybackInformation().getTimeToStart()).append("; ")
	    													.append(_qosProvider.getPlaybackInformation().getFrameRate()).append("; ")
	    													.append(_qosProvider.getPlaybackInformation().getDroppedFrameCount());
	    	 
	        // Time to start and frame rate are cast to double because the heartbeat's QoS object
	        // takes doubles for them.
	        MediaObject qosObject = MediaHeartbeat.createQoSObject(_qosProvider.getPlaybackInformation().getBitRate(),
	                									  		    (double) _qosProvider.getPlaybackInformation().getTimeToStart(),
	                									  		    (double) _qosProvider.getPlaybackInformation().getFrameRate(),
	                									  		    _qosProvider.getPlaybackInformation().getDroppedFrameCount());
	        return qosObject;
    	}
    	
    	return null;
    }
    
    /**
     * Manually set a {@link VideoAnalyticsMetadata} object to be used for Heartbeat tracking.
     * 
     * @param metadata The {@link VideoAnalyticsMetadata} instance to set for tracking.
     * 
     * @throws IllegalArgumentException if the provided {@link VideoAnalyticsMetadata} instance is <code>null</code>.
     */
    public void setVideoAnalyticsMetadata(VideoAnalyticsMetadata metadata)
    {
    	// Null metadata is rejected rather than stored, since configure treats null as no
    	// tracking.
    	if(metadata != null)
    	{
        	_vaPlayerUtil.setVideoAnalyticsMetadata(metadata);
    	}
    	else
    	{
    		throw new IllegalArgumentException("VideoAnalyticsMetadata cannot be NULL.");
    	}
    }
    
    /**
     * Forcefully track Heartbeat StreamEnd for live items.
     */
    public void trackVideoComplete()
    {
    	// Only live items are ended here; VOD items end through the COMPLETE status in the status
    	// listener.
    	if(_mediaPlayerItem != null && _mediaPlayerItem.isLive())
    	{
	    	if(_heartbeat != null)
			{
				_heartbeat.trackComplete();
			}
			
			// Resets the tracking flags and sends session end after the completion call.
			closeVideo();
    	}
    }
    
	/*****************************
	 *     PRIVATE METHODS
	 *****************************/
    
    private void addEventListeners()
    {
		// Registers fourteen listeners; removeEventListeners must remove the same set with the
		// same instances or stale callbacks stay on the player.
		if(_mediaPlayer != null)
		{
	        _mediaPlayer.addEventListener(MediaPlayerEvent.STATUS_CHANGED, _statusChangeEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.ITEM_CREATED, _itemCreatedEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.AD_BREAK_START, _adBreakStartedEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.AD_BREAK_COMPLETE, _adBreakCompletedEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.AD_START, _adStartedEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.AD_COMPLETE, _adCompletedEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.BUFFERING_BEGIN, _bufferingBeginEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.BUFFERING_END, _bufferingEndEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.SEEK_BEGIN, _seekBeginEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.SEEK_END, _seekEndEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.TIME_CHANGED, _timeChangeEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.TIMELINE_UPDATED, _timelineChangeEventListener);
	        _mediaPlayer.addEventListener(MediaPlayerEvent.PROFILE_CHANGED,	_profileChangeEventListener);
			_mediaPlayer.addEventListener(MediaPlayerEvent.TIMED_METADATA_AVAILABLE, _timedMetadataListener);
 		}
    }
    
    private void removeEventListeners()
    {
		// Uses the current _mediaPlayer, so it must run before that field is cleared, as
		// detachMediaPlayer does through endSession.
		if(_mediaPlayer != null)
		{
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.STATUS_CHANGED, _statusChangeEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.ITEM_CREATED, _itemCreatedEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.AD_BREAK_START, _adBreakStartedEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.AD_BREAK_COMPLETE, _adBreakCompletedEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.AD_START, _adStartedEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.AD_COMPLETE, _adCompletedEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.BUFFERING_BEGIN, _bufferingBeginEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.BUFFERING_END, _bufferingEndEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.SEEK_BEGIN, _seekBeginEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.SEEK_END, _seekEndEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.TIME_CHANGED, _timeChangeEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.TIMELINE_UPDATED, _timelineChangeEventListener);
	        _mediaPlayer.removeEventListener(MediaPlayerEvent.PROFILE_CHANGED,	_profileChangeEventListener);
			_mediaPlayer.removeEventListener(MediaPlayerEvent.TIMED_METADATA_AVAILABLE, _timedMetadataListener);
		}
    }
       
    private void setupQosProvider()
    {
    	new StringBuilder().append(LOG_TAG).append("#setupQosProvider");
		// The provider is created once per instance and reused across later attaches.
		if(_qosProvider == null)
		{
			_qosProvider = new QOSProvider(_context);
		}
		
		// Re-pointed at the current player on every attach; endSession detaches it again.
		_qosProvider.attachMediaPlayer(_mediaPlayer);
    }
    
    private void beginTracking()
    { 
    	new StringBuilder().append(LOG_TAG).append("#beginTracking");
        // Guard that makes the session start at most once per content load, even though PREPARED,
        // PAUSED, PLAYING, seeks, time updates and ad breaks all call this method.
        if(_isContentLoaded)
        {
        	return;
        }
        
        // Break index restarts with each new content load, so the next ad break is reported as 1.
        _adBreakIndex = (long) 0;
         
        if(_heartbeat != null)
        {
        	// Length comes from the main asset duration, and the stream type is "live" or "vod"
        	// depending on the item.
        	final MediaObject vi = _ctx.createMediaObjectWithVideoInfo(_vaPlayerUtil.getVideoName(_mediaPlayerItem),
						                                                _vaPlayerUtil.getVideoId(_mediaPlayerItem),
						                                                _vaPlayerUtil.getMainAssetDuration(_mediaPlayer),
						                                                _mediaPlayerItem.isLive() ? "live" : "vod");
        	// Flags are only set when a heartbeat exists, so without one every call keeps
        	// re-entering this method and doing nothing.
        	_isContentLoaded = true;
            _isSeeking = false;
            _heartbeat.trackSessionStart(vi, _vaPlayerUtil.getVideoMetadata(_mediaPlayerItem));
        }
    }
    
    private void closeVideo()
    {
    	new StringBuilder().append(LOG_TAG).append("#closeVideo");
        // Reset flags
        _isContentLoaded = false;
        _customChaptersSet = false;
        _isSeeking = false;
        _isFirstTimeUpdateAfterSeek = false;
        _inAd = false;
        _currentChapter = null;
        _chapters = null;
         
        // Session end is sent only if a session heartbeat exists; the flags above are reset in
        // either case.
        if(_heartbeat != null)
        {
        	_heartbeat.trackSessionEnd();
        }
    }
   
    private void endSession()
    {
    	// closeVideo runs first, while the listeners and heartbeat are still in place, so the
    	// session end can be reported.
    	closeVideo();
    	removeEventListeners();
    	_qosProvider.detachMediaPlayer();
    }
	    
	private void updateCurrentChapter(VideoAnalyticsChapterData chapter)
	{
		_currentChapter = chapter;
	}
	
	private void resetCurrentChapter(VideoAnalyticsChapterData chapter, boolean complete)
	{
		new StringBuilder().append(LOG_TAG).append("#resetCurrentChapter");
		// Acts when either chapter is null or they sit at different positions in the list; for
		// example, moving from the chapter at index 1 to the one at index 2 closes the first and
		// starts the second, while two nulls change nothing.
		if (_currentChapter == null || chapter == null || _chapters.indexOf(_currentChapter) != _chapters.indexOf(chapter))
		{
			if (_currentChapter != null)
			{
	            // The complete flag picks ChapterComplete for natural progress and ChapterSkip for
	            // a jump such as the first update after a seek.
	            final Event event = complete ? Event.ChapterComplete : Event.ChapterSkip;
	            _heartbeat.trackEvent(event, null, null);
	            updateCurrentChapter(null);
			}

			if (chapter != null)
			{
				trackChapterStart(chapter);
			}
		}

	}
    
	private void handleStatusPlaying()
    {   	
		// Chapter data is loaded only for non-live items with chapter tracking enabled in the item
		// metadata.
		if(_mediaPlayerItem != null && !_mediaPlayerItem.isLive() && _vaPlayerUtil.getChapterTrackingEnabled(_mediaPlayerItem))
		  {
	        	updateCustomChapters();
		  }
           
           	// Check if we didn't fire a tracking START call.
           	beginTracking();
           	
           	// Play is not reported during a seek; the seek listeners report that phase.
           	if(!_isSeeking && _heartbeat != null)
           	{
           		_heartbeat.trackPlay();
           	}
    }
	
	private void trackChapterStart(VideoAnalyticsChapterData chapter)
	{
		new StringBuilder().append(LOG_TAG).append("#trackChapterStart");
		updateCurrentChapter(chapter);
		
		if(_currentChapter != null)
		{
			 // Position is 1-based and length is end minus start; a chapter spanning 10 to 40
			 // seconds at list index 0 is reported as position 1, length 30, start 10.
			 final MediaObject ci = MediaHeartbeat.createChapterObject(_currentChapter.getName(),
					 												 (long)_chapters.indexOf(chapter) + 1,
					 												 _currentChapter.getEndTime() - _currentChapter.getStartTime(),
					 												 _currentChapter.getStartTime());
			
			 _heartbeat.trackEvent(Event.ChapterStart, ci, _vaPlayerUtil.getChapterMetadata(_mediaPlayerItem, chapter));
		}
	}
	
	private VideoAnalyticsChapterData chapterForTime(double time)
	{		
		if(_chapters != null && _chapters.size() > 0)
		 {
		   for (VideoAnalyticsChapterData chapter : _chapters)
		   {
		     // Both bounds are strict, so a time lying on a boundary matches no chapter; with
		     // chapters 0–30 and 30–60, time 30 returns null.
		     if (time > chapter.getStartTime() && time < chapter.getEndTime())
		     {
			     return chapter;
		     }
		   }
		 }
		 return null;
	}
	
	private void updateDefaultChapters(Timeline timeline)
	{
		// Custom chapters take precedence and are never replaced by marker-based ones.
		if(_customChaptersSet)
		{
			return;
		}
		
		if (timeline == null)
		{
			timeline = _mediaPlayer.getTimeline();
		}

		_chapters = new ArrayList<VideoAnalyticsChapterData>();

		VideoAnalyticsChapterData chapter;
		TimeRange playbackRange = _mediaPlayer.getPlaybackRange();

		// Range ends are converted to local time and divided by the time scale to get seconds, the
		// unit used by the chapter data.
		double beginTime = (timeline.convertToLocalTime(playbackRange.getBegin()) / PSDK_TIME_SCALE);
		double endTime = (timeline.convertToLocalTime(playbackRange.getEnd()) / PSDK_TIME_SCALE);

		int index = 0;

		for (Iterator<TimelineMarker> it = timeline.timelineMarkers(); it.hasNext();)
		{
			TimelineMarker marker = (TimelineMarker) it.next();
			double time = (timeline.convertToLocalTime(marker.getTime()) / PSDK_TIME_SCALE);

			// A marker at the current start would produce a zero-length chapter, so it is skipped.
			if ((time - beginTime) == 0)
			{
				continue;
			}
			
			// Each chapter spans from the previous boundary to this marker; with range 0–90 and
			// markers at 30 and 60 this gives chapter_1 0–30 and chapter_2 30–60.
			chapter = new VideoAnalyticsChapterData(beginTime, time);
			chapter.setName("chapter_" + ++index);
			new StringBuilder().append(LOG_TAG).append("#extractDefaultChapters");
            new StringBuilder().append("New chapter: ").append(chapter.toString()).append(".");
            
			_chapters.add(chapter);

			// Start next chapter at the end of the previous.
			beginTime = time;
		}

		// When the last marker sits exactly on the range end, no trailing chapter is added.
		if ((beginTime - endTime) == 0)
		{
			return;
		}

		// The remainder becomes the last chapter, chapter_3 spanning 60–90 in the example above.
		if ((endTime - beginTime) > 0)
		{
			chapter = new VideoAnalyticsChapterData(beginTime, endTime);
			chapter.setName("chapter_" + ++index);
			new StringBuilder().append(LOG_TAG).append("#extractDefaultChapters");
            new StringBuilder().append("New chapter: ").append(chapter.toString()).append(".");
            
            _chapters.add(chapter);
		}
	}
	
	private void updateCustomChapters()
	{
		new StringBuilder().append(LOG_TAG).append("#updateChapterMetadata");
		// Custom chapters are read once per content load; closeVideo clears _customChaptersSet so
		// the next item reads its own.
		if (!_customChaptersSet && _vaPlayerUtil.getChapters(_mediaPlayerItem) != null)
		{
			new StringBuilder().append(LOG_TAG).append("#updateChapterMetadata");
			_chapters = _vaPlayerUtil.getChapters(_mediaPlayerItem);
			_customChaptersSet = true;
		}
	}

	private void onMediaError(PSDKErrorCode error)
	{
		new StringBuilder().append(LOG_TAG).append("#onMediaError");
        new StringBuilder().append("PSDKErrorCode error: ").append(error).append(".");
        
		// The numeric code is turned into a string because trackError takes text.
		String psdkErrorMsg = new StringBuilder().append("").append(error.getError()).toString();
		if(_heartbeat != null)
		{
			_heartbeat.trackError(psdkErrorMsg);
		}
	}
	
	/*****************************
	 *     EVENT LISTENERS
	 *****************************/
	
	private StatusChangeEventListener _statusChangeEventListener = new StatusChangeEventListener()
    {
        @Override
        public void onStatusChanged(MediaPlayerStatusChangeEvent evt)
        {
        	
        	new StringBuilder().append(LOG_TAG).append("#onStatusChanged");
        	
        	evt.getStatus().toString();
        	// Recorded before the switch so the seek-begin listener can see whether the last
        	// status was PREPARED.
        	_previousState = evt.getStatus();
        	
            switch (evt.getStatus())
            {
                case PREPARED:
                	{
                		new StringBuilder().append(LOG_TAG).append("#onStateChanged");
                		// configure is called again here because attach may have happened before
                		// the player had an item; it then does nothing if already configured.
                		_ctx.configure();
                		beginTracking();               		
                    	break;
                	}
                case PLAYING:
                	{
                		new StringBuilder().append(LOG_TAG).append("#onStateChanged");
                		// A PLAYING status that arrives during a seek is ignored so no play is
                		// reported before SeekComplete.
                		if(!_isSeeking)
                		{
                			handleStatusPlaying();
                		}
                		break;
                	}
                case PAUSED:
                	{
                		new StringBuilder().append(LOG_TAG).append("#onStateChanged");
                		// A pause before any play still starts the session so that the pause can
                		// be reported within it.
                		beginTracking();
                		
                		if(_heartbeat != null)
                    	{
                    		_heartbeat.trackPause();
                    	}
                		
                		break;
                	}
                case COMPLETE:
                	{
                		new StringBuilder().append(LOG_TAG).append("#onStateChanged");                		
                		// Any open chapter is closed as complete before the content completion is
                		// sent.
                		resetCurrentChapter(null, true);
                		
                		if(_heartbeat != null)
			            {
							_heartbeat.trackComplete();
			            }
    					closeVideo();
                    	break;
                	}
                case ERROR:
                	{
                		new StringBuilder().append(LOG_TAG).append("#onStateChanged");
                      	// The error code comes from the event metadata as a decimal string and is
                      	// looked up in the SDK's error code set.
                      	PSDKErrorCode error = PSDKErrorCode.valueOf(Integer.parseInt(evt.getMetadata().getValue("PSDK_ERROR_CODE")));
                    	if(error != null)
                    	{
                    		onMediaError(error);
                    	}
                    	
        				break;
                	}
                case RELEASED:
                	{
                		new StringBuilder().append(LOG_TAG).append("#onStateChanged");
                		// Release ends the session and removes the listeners and QoS attachment,
                		// but keeps the player reference and configured flag.
                		endSession();
                		break;
                	}
                default:
                	break;
            }
        }
    };
    
    private ItemCreatedEventListener _itemCreatedEventListener = new ItemCreatedEventListener()
	{

		@Override
		public void onItemCreated(MediaPlayerItemEvent evt)
		{
			new StringBuilder().append(LOG_TAG).append("#onItemCreated");
			// A new item closes the previous session before the item reference is switched.
			closeVideo();
			
			_mediaPlayerItem = evt.getItem();
			// Forced HTTPS on the item's network configuration switches ssl on in the stored
			// config; it is never switched off here.
			boolean useSSL = _mediaPlayerItem.getConfig().getNetworkConfiguration().getIsForceHTTPS();
			if (useSSL && _config != null)
			{
				_config.ssl = useSSL;
			}
		}

	};
    
	private ProfileChangeEventListener _profileChangeEventListener = new ProfileChangeEventListener()
	{
		@Override
		public void onProfileChanged(ProfileEvent event)
		{
			new StringBuilder().append(LOG_TAG).append("#onProfileChanged");
			if(_heartbeat != null)
			{
				// Bitrate changes are reported with no extra data; the heartbeat reads the new
				// values through getQoSObject.
				_heartbeat.trackEvent(Event.BitrateChange, null, null);
			}
		}
	};
	
	private TimeChangeEventListener _timeChangeEventListener = new TimeChangeEventListener()
	{
		@Override
		public void onTimeChanged(TimeChangeEvent evt)
		{
			// Time updates only drive chapters once a session exists; before that, a PLAYING
			// player uses them to start the session.
			boolean shouldAccept = _isContentLoaded && _mediaPlayer != null;
			
			if(shouldAccept)
			{				 
				// Converted to seconds so it matches chapter bounds and what
				// getCurrentPlaybackTime reports.
				_currentTime = _mediaPlayer.getLocalTime() / PSDK_TIME_SCALE;
				 
				// Chapters are not moved during a seek or an ad, so ad time does not count toward
				// a content chapter.
				if (!_isSeeking && !_inAd)
				{
					// A time of exactly 0 is skipped, as is an empty or missing chapter list.
					if(_chapters != null && _chapters.size() > 0 && _currentTime != 0)
					  {
						final VideoAnalyticsChapterData chapter = chapterForTime(_currentTime);
						
						// On the first update after a seek the complete flag is false, so the left
						// chapter is reported as skipped; on later updates it is reported as
						// complete.
						if (_currentChapter != chapter)resetCurrentChapter(chapter, !_isFirstTimeUpdateAfterSeek);
				      }
					
					// Cleared after the first update outside seeks and ads, whether or not a
					// chapter changed.
					_isFirstTimeUpdateAfterSeek = false;
					 
				}
			}
			else if(_mediaPlayer != null && _mediaPlayer.getStatus() == MediaPlayerStatus.PLAYING)
			{
				handleStatusPlaying();
			}
		}
	};
	
	private TimelineUpdatedEventListener _timelineChangeEventListener = new TimelineUpdatedEventListener()
	{
		@Override
		public void onTimelineUpdated(TimelineEvent evt)
		{
			// Timeline updates are not tracked.
		}
	};
	
	private TimedMetadataEventListener _timedMetadataListener = new TimedMetadataEventListener()
	{
		@Override
		public void onTimedMetadata(TimedMetadataEvent evt)
		{
			final TimedMetadata metadata = evt.getTimedMetadata();

			// Only timed metadata carrying a PRIV entry is forwarded, and only when a heartbeat
			// exists.
			if (_heartbeat == null || metadata == null || metadata.getMetadata() == null || !metadata.getMetadata().containsKey("PRIV"))
			{
				return;
			}

			byte[] byteArray;
			String string;
			byteArray = metadata.getMetadata().getByteArray("PRIV");
			// The bytes are decoded with the platform default charset.
			string = new String(byteArray);

			// An empty payload is not reported.
			if (!string.isEmpty())
			{

				MediaObject tmdi = MediaHeartbeat.createTimedMetadataObject(string);
				_heartbeat.trackEvent(Event.TimedMetadataUpdate, tmdi, null);
			}
		}
	};

	private BufferingBeginEventListener _bufferingBeginEventListener = new BufferingBeginEventListener()
	{
		@Override
		public void onBufferingBegin(BufferEvent evt)
		{
			// Buffering before the session starts is not reported.
			if(!_isContentLoaded)
			{
				return;
			}
			
			// Buffering caused by a seek is folded into the seek and not reported separately.
			if(_isSeeking)
			{
				new StringBuilder().append(LOG_TAG).append("#onBufferStart");
				return;
			}
			
			if(_heartbeat != null)
			{
				new StringBuilder().append(LOG_TAG).append("#onBufferStart");
				_heartbeat.trackEvent(Event.BufferStart, null, null);
			}
		}
	};
	
	private BufferingEndEventListener _bufferingEndEventListener = new BufferingEndEventListener()
	{
		@Override
		public void onBufferingEnd(BufferEvent evt)
		{
			// Mirrors the begin listener so a BufferComplete is never sent without a matching
			// BufferStart.
			if(!_isContentLoaded)
			{
				return;
			}
			
			if(_isSeeking)
			{
				new StringBuilder().append(LOG_TAG).append("#onBufferComplete");
				return;
			}
			
			if(_heartbeat != null)
			{
				new StringBuilder().append(LOG_TAG).append("#onBufferComplete");
				_heartbeat.trackEvent(Event.BufferComplete, null, null);
			}
		}
	};
	
	private SeekBeginEventListener _seekBeginEventListener = new SeekBeginEventListener()
	{
		@Override
		public void onSeekBegin(SeekEvent evt)
		{
			if(_isContentLoaded && _previousState != MediaPlayerStatus.PREPARED)
			{
	            // beginTracking returns at once here, since the guard above already requires a
	            // loaded session.
	            beginTracking();
				_isSeeking = true;
				// Cleared so that only the seek end, not the seek start, arms the
				// first-update-after-seek skip.
				_isFirstTimeUpdateAfterSeek = false;
				
				if(_heartbeat != null)
				{
					new StringBuilder().append(LOG_TAG).append("#onSeekStart");
					_heartbeat.trackEvent(Event.SeekStart, null, null);
				}
			}
		}
	};
	
	private SeekEndEventListener _seekEndEventListener = new SeekEndEventListener()
	{
		@Override
		public void onSeekEnd(SeekEvent evt)
		{
			// A seek end with no reported seek start, such as one during PREPARED, is ignored.
			if(!_isSeeking)
			{
				return;
			} 
			
			new StringBuilder().append(LOG_TAG).append("#onSeekComplete");
			new StringBuilder().append("Adjusted time: ").append(evt.getDesiredPosition()).append(".");
			
			// The playhead is refreshed so getCurrentPlaybackTime reflects the new position before
			// the next time update.
			_currentTime = _mediaPlayer.getLocalTime() / PSDK_TIME_SCALE;
			_isSeeking = false;
			// The next time update treats a chapter change as a skip caused by this seek.
			_isFirstTimeUpdateAfterSeek = true;
			
			if(_heartbeat != null)
			{
				new StringBuilder().append(LOG_TAG).append("#onSeekComplete");
				_heartbeat.trackEvent(Event.SeekComplete, null, null);
			}
			
		}
	};
	
	private AdBreakStartedEventListener _adBreakStartedEventListener = new AdBreakStartedEventListener() 
	{
         
        @Override
        public void onAdBreakStarted(AdBreakPlaybackEvent evt) 
        {
        	new StringBuilder().append(LOG_TAG).append("#onAdBreakStart");
        	
	   	    // An ad break can arrive before content plays, so the session is started here first.
	   	    if(!_isContentLoaded) 
	   	    {
	            beginTracking(); 
	   	    }
	   	     
	   	    // If we reach an ad break in the middle of the timeline and we
	   	    // don't have any explicitly set chapters, the ad break ends
	   	    // the current chapter
	   	    if (_currentChapter != null && !_customChaptersSet)
	   	    {
	   	    	resetCurrentChapter(null, !_isFirstTimeUpdateAfterSeek);
	   	    }
	   	     
	   	    // Update break index
           _adBreakIndex++;
           // Ad positions restart at each break.
           _adIndex = 0L;
           
           if(_heartbeat != null)
           {
	           // The break position is the player's local time in seconds at the moment the break
	           // starts.
	           final MediaObject ai = MediaHeartbeat.createAdBreakObject("",
	        		   										            _adBreakIndex,
	        		   										            _mediaPlayer.getLocalTime() / PSDK_TIME_SCALE);
	           _heartbeat.trackEvent(Event.AdBreakStart, ai, null);
           }
       }
    };
    
    private AdBreakCompletedEventListener _adBreakCompletedEventListener = new AdBreakCompletedEventListener() 
    {
        @Override
        public void onAdBreakCompleted(AdBreakPlaybackEvent evt) 
        {
        	new StringBuilder().append(LOG_TAG).append("#onAdBreakComplete");
            // Break completions outside a session are not reported.
            if (!_isContentLoaded) 
            {
                return;
            }

            // Ad positions restart after each break as well, so a following break starts again
            // from 1.
            _adIndex = 0L;
            
            if(_heartbeat != null)
            {
            	_heartbeat.trackEvent(Event.AdBreakComplete, null, null);
            }
       }
    };
    
    private AdStartedEventListener _adStartedEventListener = new AdStartedEventListener() 
    { 
        @Override
        public void onAdStarted(AdPlaybackEvent evt) 
        {
        	new StringBuilder().append(LOG_TAG).append("#onAdStart");            
            // Ad starts outside a session are dropped, and _inAd stays false.
            if (!_isContentLoaded) 
            {
                return;
            }
            
            _inAd = true;
            Ad ad = evt.getAd();
            String adId = String.valueOf(ad.getId()); 
            // The duration is in player time units and is divided by the time scale below to give
            // seconds.
            double duration = ad.getDuration();
		    // Update ad index
            _adIndex++;
            
            if(_heartbeat != null)
            {
            	final MediaObject ai = _ctx.createMediaObjectWithAdInfo("",
            																  adId,
            																  _adIndex,
            																  duration / PSDK_TIME_SCALE,
            																  ad);
            	// Ad metadata is read for this ad from the item through the utility.
            	_heartbeat.trackEvent(Event.AdStart, ai, _vaPlayerUtil.getAdMetadata(_mediaPlayerItem, ad));
            }
        }
    };
    
    private AdCompletedEventListener _adCompletedEventListener = new AdCompletedEventListener() 
    {

        @Override
        public void onAdCompleted(AdPlaybackEvent evt) 
        {
        	new StringBuilder().append(LOG_TAG).append("#onAdComplete");
            if (!_isContentLoaded) 
        	{
                return;
        	}
            
             // Clearing this lets time updates resume chapter tracking after the ad.
             _inAd = false;
             
             if(_heartbeat != null)
             {
            	 _heartbeat.trackEvent(Event.AdComplete, null, null);
             }
        }
    };
}
