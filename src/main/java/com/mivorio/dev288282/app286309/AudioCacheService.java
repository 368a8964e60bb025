/*
 * Runs an Android service that holds the app's audio cache in memory, answers AudioCache calls by
 * forwarding them to that map, and hands slow work to other services: AudioCacheSaver and
 * AudioCacheLoader move the whole map to and from a file, FileDownloader fetches audio, and
 * FileDeleteTask removes files. Three receivers registered in onCreate turn those services'
 * broadcasts into per-URI state changes and re-broadcast the results under AudioCache action
 * names. The fields loadingFileName and savingFileName stop duplicate requests and let a receiver
 * ignore replies that do not match the file now in progress. pendingSaveFileName records the file
 * the current map was loaded from. pendingLoadFileName queues a load until the save of that file
 * finishes.
 */
package com.mivorio.dev288282.app286309;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Every AudioCache method below forwards to the cache field when it is non-null. Otherwise getters
 * return an empty value (CacheItem.empty(), false, "", or CacheState.NONE) and setters do nothing,
 * so callers still get an answer after onDestroy.
 */
public class AudioCacheService extends Service implements AudioCache 
{
	
	// Task to run on UI thread
	private final Handler handler = new Handler();
	
	// Pluggable cache implementation.
	AudioCache cache = new AudioCacheMap();  
	
	// Intent receivers
    private AudioCacheSaverReceiver saverReceiver;
    /**
     * Each receiver is created and registered once in onCreate, then unregistered and set to null
     * in onDestroy; the null checks keep a second onCreate pass from registering another copy.
     */
    private AudioCacheLoaderReceiver loaderReceiver;
    private FileDownloaderReceiver downloaderReceiver;

    /**
     * Empty when no load is running; holds the name of the file being loaded, and the loader
     * receiver only accepts replies carrying this name.
     */
    String loadingFileName;
    boolean loading;

    /**
     * Empty when no save is running; startSave refuses a second save of the same name, and the
     * saver receiver only accepts replies carrying this name.
     */
    String savingFileName;
    boolean saving;

    /**
     * pendingSaveFileName stays empty until a load succeeds, and while it is empty startSave does
     * nothing. pendingLoadFileName is non-empty only while a load waits behind a save.
     */
    String pendingSaveFileName = "";
    String pendingLoadFileName = "";

	@Override
    public void onCreate() 
    {
		// Both static helpers get a context before anything else runs; download and
		// deleteCachedFile call NetworkUtils.isAvailable.
		NetworkUtils.init(getApplicationContext());
		AudioCacheMap.init(this);
		// The field initializer already made a map, so this only replaces a null cache or the
		// shared EMPTY instance with a fresh map.
		if ((cache == null) || (cache == AudioCacheMap.EMPTY))
			cache = new AudioCacheMap();
		// This listener is bound to the service; a map that arrives later from the loader gets its
		// own listener in the loader receiver.
		cache.setCallback(new ServiceCacheListener(this));
        // setup download receiver to listen for downloads
        if (downloaderReceiver == null)
        {
	    	// Subscribes to the four FileDownloader results that FileDownloaderReceiver handles.
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADED");
	        filter.addAction("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADING");
	        filter.addAction("com.mivorio.dev288282.app286309.FileDownloader.broadcast.CANCELLED");
	        filter.addAction("com.mivorio.dev288282.app286309.FileDownloader.broadcast.ERROR");
	
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        downloaderReceiver = new FileDownloaderReceiver(this);
	        if (downloaderReceiver != null)
	        	registerAppReceiver(downloaderReceiver, filter);
        
        }
        
        // setup save receiver to listen for successful saves
        if (saverReceiver == null)
        {
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.SAVED");
	        filter.addAction("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.CANCELLED");
	        filter.addAction("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.ERROR");
	
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        // The saving state is reset as the receiver is registered, so no old save name can
	        // block startSave.
	        saverReceiver = new AudioCacheSaverReceiver(this);
	        if (saverReceiver != null)
	        {
	        	registerAppReceiver(saverReceiver, filter);
	        	saving = false;
	        	savingFileName = "";
	        }
        }
        
        // setup load receiver to listen for successful loads
        if (loaderReceiver == null)
        {
	    	IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.LOADED");
	        filter.addAction("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.CANCELLED");
	        filter.addAction("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.ERROR");
	
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	        // The loading state is reset the same way, so startLoad accepts any file name.
	        loaderReceiver = new AudioCacheLoaderReceiver(this);
	        if (loaderReceiver != null)
	        {
	        	registerAppReceiver(loaderReceiver, filter);
	        	loading = false;
	        	loadingFileName = "";
	        }
        }
    }
    
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter)
	{
		// The RECEIVER_NOT_EXPORTED flag exists from API 33 (TIRAMISU); with it, a registered
		// receiver takes broadcasts only from this app. Older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			this.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy()
	{
		// stop receiving
		if (downloaderReceiver != null)
		{
			// The receivers are removed before the final save. Because of that order, the saver's
			// reply for that save does not reach this instance.
			this.unregisterReceiver(downloaderReceiver);
			downloaderReceiver = null;
		}
		if (saverReceiver != null)
		{
			this.unregisterReceiver(saverReceiver);
			saverReceiver = null;
			saving = false;
			savingFileName = "";
		}
		if (loaderReceiver != null)
		{
			this.unregisterReceiver(loaderReceiver);
			loaderReceiver = null;
			loading = false;
			loadingFileName = "";
		}

		// save the current cache to disk before the service stops
		startSave(pendingSaveFileName);
		
		// This runs after the save because startSave needs a non-null cache. Once the field is
		// null, every forwarding method returns its empty value.
		if (cache != null)
			cache.setCallback(null);
		
		cache = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// equals is called on the action, so the intent and its action must both be non-null.
		String action = intent.getAction();
		if (action.equals("com.mivorio.dev288282.app286309.AudioCache.action.START"))
		{
            // this action is used to start the service, so do nothing.
		}
		else if (action.equals("com.mivorio.dev288282.app286309.AudioCache.action.SAVE_CACHE"))
		{
			// A missing or empty FILENAME extra falls back to the default cache file name, and the
			// LOAD_CACHE branch does the same.
			String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
			if ((filename == null) || (filename.length() == 0))
				filename = "com.mivorio.dev288282.app286309_cache.dat";
            startSave(filename);
		}
		else if (action.equals("com.mivorio.dev288282.app286309.AudioCache.action.LOAD_CACHE"))
		{
			String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
			if ((filename == null) || (filename.length() == 0))
				filename = "com.mivorio.dev288282.app286309_cache.dat";
			startLoad(filename);
		}
		else if (action.equals("com.mivorio.dev288282.app286309.AudioCache.action.SET_ITEM"))
		{
            // nothing is done for this action
		}
		else if (action.equals("com.mivorio.dev288282.app286309.AudioCache.action.DOWNLOAD"))
		{
			// Missing boolean extras default to false, and download's return value is ignored
			// here.
			String path = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
			boolean overwrite = intent.getBooleanExtra("com.mivorio.dev288282.app286309.extra.OVERWRITE", false);
			boolean autoplay = intent.getBooleanExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", false);
			download(path, overwrite, autoplay);
		}
		else if (action.equals("com.mivorio.dev288282.app286309.AudioCache.action.DELETE"))
		{
			String path = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
			deleteCachedFile(path);
		}
		// START_NOT_STICKY tells the system not to recreate the service after killing it unless
		// new start requests are waiting.
		return START_NOT_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		// Returning true asks the system to call onRebind when clients bind again after all of
		// them have unbound.
		return true;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind gets a new ServiceBinder that wraps this service.
		return new ServiceBinder(this);
	}
	
	/**
	 * The send helpers each broadcast one AudioCache action with the default category. LOADED,
	 * SAVED and CANCELLED carry the name in the FILENAME extra, while ERROR and STATUS_CHANGE use
	 * the FILE extra.
	 */
	final void sendLoaded(String filename)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.LOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", filename);
		sendBroadcast(intent);
    }

	/**
	 * Needs a non-empty name and a live cache. A request for the file already being loaded is
	 * dropped. Example: pendingLoadFileName "b.dat" and startLoad("b.dat") starts the loader,
	 * records "b.dat" as loadingFileName, and clears the pending name.
	 */
	final void startLoad(String loadFileName)
	{
		if ((loadFileName != null) && (loadFileName.length() > 0) && (cache != null))
		{
			if (!loadFileName.equals(loadingFileName))
			{
				Intent loaderIntent = new Intent(this, AudioCacheLoader.class);
				loaderIntent.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", loadFileName);
				loading = true;
				loadingFileName = loadFileName;
				startService(loaderIntent);
				if (loadFileName.equals(pendingLoadFileName))
					pendingLoadFileName = "";
			}
		}
	}

	/**
	 * Loads the cache from the given file. If another cache file is in use,
	 * it is saved to disk first and the load starts once the save is done.
	 */
	public final void load(String loadFileName)
    {
    	if ((loadFileName != null) && (loadFileName.length() > 0))
    	{
    		// Example: the map came from "a.dat", so load("b.dat") queues "b.dat" and saves to
    		// "a.dat", and the saver receiver starts the queued load when the save ends.
    		// load("a.dat") only clears the queue, because that file is already in use. With
    		// nothing loaded yet, the load starts at once.
    		if ((pendingSaveFileName != null) && (pendingSaveFileName.length() != 0))
    		{
    			if (!loadFileName.equals(pendingSaveFileName))
    			{
    				pendingLoadFileName = loadFileName;
    				startSave(pendingSaveFileName);
    			}
    			else
    			{
    				pendingLoadFileName = "";
    			}
    		}
    		else
    		{
    			startLoad(loadFileName);
    		}
    	}
    }

    /**
     * Sends ERROR with an empty FILE extra, for failures with no name to report.
     */
    final void sendError()
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILE", "");
		sendBroadcast(intent);
    }

    /**
     * Puts the given string in the FILE extra; the download receiver passes the error message text
     * here.
     */
    final void sendError(String filename)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILE", filename);
		sendBroadcast(intent);
    }
    
    final void sendCancelled(String filename)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.CANCELLED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", filename);
		sendBroadcast(intent);
    }
    
    final void sendSaved(String filename)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.SAVED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", filename);
		sendBroadcast(intent);
    }

    /**
     * The status travels as its enum constant name (for example "READY"), not as an ordinal.
     */
    final void sendStatusChange(String file, CacheState status)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.STATUS_CHANGE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.STATUS", status.name());
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILE", file);
		sendBroadcast(intent);
    }

    /**
     * Holds this service's own listener and is only stored here; it is separate from the listener
     * set on the cache map.
     */
    CacheListener callback;
    @Override
    public final void setCallback(CacheListener target)
    {
    	callback = target;
    }
    
	/**
	 * Skips the save when the name is empty, the cache is gone, or the same name is already being
	 * saved. Example: savingFileName "a.dat" and startSave("a.dat") does nothing, while
	 * startSave("b.dat") starts a second save and replaces savingFileName.
	 */
	private void startSave(String saveFileName)
	{
		if ((saveFileName != null) && (saveFileName.length() > 0) && 
				(cache != null) && (!saveFileName.equals(savingFileName)))
		{
			Intent saverIntent = new Intent(this, AudioCacheSaver.class);
			// The map is sent as a Parcelable extra, so the cast needs cache to be an
			// AudioCacheMap; any other AudioCache implementation would throw ClassCastException
			// here.
			saverIntent.putExtra("com.mivorio.dev288282.app286309.extra.AUDIO_CACHE", (AudioCacheMap) cache);
			saverIntent.putExtra("com.mivorio.dev288282.app286309.extra.FILENAME", saveFileName);
			saving = true;
			savingFileName = saveFileName;
			startService(saverIntent);
		}
	}

	@Override
	public final CacheItem getItem(String uri) 
	{
		if (cache != null)
			return cache.getItem(uri);
		else
			return CacheItem.empty();
	}

	@Override
	public final boolean contains(String uri) 
	{
		if (cache != null)
			return cache.contains(uri);
		else
			return false;
	}

	@Override
	public final String getFilePath(String uri) 
	{
		if (cache != null)
			return cache.getFilePath(uri);
		else
			return "";
	}

	@Override
	public final boolean isCached(String uri) 
	{ 
		if (cache != null)
			return cache.isCached(uri);
		else
			return false;
	}

	@Override
	public final String getFileName(String uri) 
	{
		if (cache != null)
			return cache.getFileName(uri);
		else
			return "";
	}

	@Override
	public final String createFilePath(String uri) 
	{
		if (cache != null)
			return cache.createFilePath(uri);
		else
			return "";
	}

	@Override
	public final void setCached(String uri, boolean value) 
	{
		if (cache != null)
			cache.setCached(uri, value);
	}

	@Override
	public final CacheState getStatus(String uri) 
	{
		if (cache != null)
			return cache.getStatus(uri);
		else
			return CacheState.NONE;
	}

	@Override
	public final void setFilePath(String uri, String filePath) 
	{
		if (cache != null)
			cache.setFilePath(uri, filePath);
	}

	@Override
	public final void setStatus(String uri, CacheState status) 
	{
		if (cache != null)
			cache.setStatus(uri, status);
	}

	@Override
	public final void setItemState(String uri, int secondsPlayed, CacheState status) 
	{
		if (cache != null)
			cache.setItemState(uri, secondsPlayed, status);
	}

	@Override
	public final void setProgress(String uri, int secondsPlayed) 
	{
		if (cache != null)
			cache.setProgress(uri, secondsPlayed);
	}

	@Override
	public final String getCacheFolder() 
	{
		if (cache != null)
			return cache.getCacheFolder();
		else
			return "";
	}

	/**
	 * Returns true when the item is already cached and its file exists (it broadcasts
	 * ALREADY_IN_CACHE and marks the item READY) or when a download is started. Returns false for
	 * a missing cache, an empty URI, or no network. A cached item whose file has vanished, or any
	 * overwrite request, falls through to a new download.
	 */
	public final boolean download(String fromURI, boolean overwrite, boolean autoplay) 
	{
    	if ((cache != null) && ((fromURI != null) && (fromURI.length() > 0)))
    	{
	    	if (!overwrite && cache.isCached(fromURI))
    		{
	    		String filePath = cache.getFilePath(fromURI);
	    		if (new File(filePath).exists())
	    		{
		            cache.setStatus(fromURI, CacheState.READY);
	    			Intent intent = new Intent();
					intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.ALREADY_IN_CACHE");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
					intent.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", filePath);
					intent.putExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", autoplay);
					sendBroadcast(intent);
					return true;
	    		}
	    	}
	    	if (NetworkUtils.isAvailable())
			{
    			cache.setStatus(fromURI, CacheState.QUEUED);
    			// mkdirs makes any missing parent folders; its result is not checked, and it
    			// returns false when the folder already exists.
    			File dir = new File(cache.getCacheFolder());
                dir.mkdirs();
                // The new path is stored in the cache before it is read back for TO_PATH, so the
                // downloader and later getFilePath calls agree on one path.
                String file = cache.createFilePath(fromURI);
                cache.setFilePath(fromURI, file);
	    		
                Intent intent = new Intent(this, FileDownloader.class);
                intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
                intent.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", cache.getFilePath(fromURI));
                intent.putExtra("com.mivorio.dev288282.app286309.extra.ACCEPT_HEADER", "audio/*");
                intent.putExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", autoplay);
                intent.putExtra("com.mivorio.dev288282.app286309.extra.OVERWRITE", false); //already checked it above
                ArrayList<String> unaccepted = new ArrayList<String>();
                unaccepted.add("text/html");
                intent.putStringArrayListExtra("com.mivorio.dev288282.app286309.extra.UNACCEPTABLE_MIME_TYPES", unaccepted);

                startService(intent);
                
                return true;
			}
    	}		
    	return false;
	}

	final void sendDownloaded(String fromURI, String toPath, boolean autoplay)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.DOWNLOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", toPath);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", autoplay);
		sendBroadcast(intent);
    }
    
	final void sendDownloading(String fromURI, String toPath)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.DOWNLOADING");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", toPath);
		sendBroadcast(intent);
    }
    
	final void sendDeleted(String fromURI, String toPath)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.DELETED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.TO_PATH", toPath);
		sendBroadcast(intent);
    }

    /**
     * Only an item in DOWNLOADING state gets a CANCEL request; QUEUED and every other state are
     * left alone. Its status becomes CANCELLED only when FileDownloader broadcasts CANCELLED back.
     */
    public final void cancelDownload(String fromURI)
    {
    	if ((cache != null) && ((fromURI != null) && (fromURI.length() > 0)))
    	{
    		CacheState currentStatus = cache.getStatus(fromURI);
	    	if (currentStatus == CacheState.QUEUED)
	    	{
	    		// queued downloads are not cancelled
	    	}
	    	else if (currentStatus == CacheState.DOWNLOADING)
	    	{
	    		//cancel
	    		Intent intent = new Intent("com.mivorio.dev288282.app286309.FileDownloader.action.CANCEL", null, this, FileDownloader.class);
	    		intent.putExtra("com.mivorio.dev288282.app286309.extra.FROM_URI", fromURI);
		        startService(intent);
	    	}	    		
    	}
    }

    /**
     * Like sendError(String), but the message goes in ERROR_MESSAGE and the URI in FILE.
     */
    final void sendErrorMessage(String fromURI, String message)
    {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev288282.app286309.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.ERROR_MESSAGE", message);
		intent.putExtra("com.mivorio.dev288282.app286309.extra.FILE", fromURI);
		sendBroadcast(intent);
    }
    
    /**
     * Needs a non-null cache, a non-empty URI, an available network and a cached item. Returns
     * true whenever those hold, even if the stored path is empty and nothing is done. An existing
     * file goes to FileDeleteTask, and DeleteResultCallback receives the outcome.
     */
    public final boolean deleteCachedFile(String fromURI)
    {
    	if ((cache != null) && ((fromURI != null) && (fromURI.length() > 0)) && NetworkUtils.isAvailable() && cache.isCached(fromURI))
    	{
    		// A cached item with an empty path still makes the method return true without touching
    		// any state.
    		String filePath = cache.getFilePath(fromURI);
    		if ((filePath != null) && (filePath.length() > 0))
    		{
    			File file = new File(filePath);
    			if (file.exists())
    			{
    				// The delete runs in the background; DeleteResultCallback gets the URI and
    				// path to update the cache afterwards.
    				new FileDeleteTask(new DeleteResultCallback(this, fromURI, filePath)).execute(filePath);
    			}
    			else
    			{
    				// file no longer exists, so don't bother with checking for accuracy
    				cache.setCached(fromURI, false);
    				// When the file is already gone, the item is marked not cached and set to
    				// READY at once.
    				cache.setStatus(fromURI, CacheState.READY);
    			}
    		}
    		return true;
    	}
		return false;
    }

    /**
     * Broadcast receiver to receive intents from the FileDownloader
     * service about the download of an audio item.
     */
    public static class FileDownloaderReceiver extends BroadcastReceiver
    {
        /**
         * Receivers work on service.cache directly without a null check, which holds because
         * onDestroy unregisters them before clearing the field.
         */
        final AudioCacheService service;

        public FileDownloaderReceiver(AudioCacheService service)
        {
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each branch drops URIs that the current map does not contain. A download started by
            // download() moves from QUEUED to DOWNLOADING, then ends as DOWNLOADED, CANCELLED or
            // ERROR.
            String action = intent.getAction();

            if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADING".equals(action))
            {
                String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
                if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
                {
                    String filePath = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.TO_PATH");
                    service.cache.setStatus(fromURI, CacheState.DOWNLOADING);
                    service.sendDownloading(fromURI, filePath);
                }

            }
            if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.DOWNLOADED".equals(action))
            {
                String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
                if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
                {
                    String toFilePath = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.TO_PATH");
                    // The item is marked cached before its status changes, so a later download()
                    // call with overwrite false finds it and skips the network.
                    service.cache.setCached(fromURI, true);
                    service.cache.setStatus(fromURI, CacheState.DOWNLOADED);
                    boolean autoplay = intent.getBooleanExtra("com.mivorio.dev288282.app286309.extra.AUTOPLAY", false);
                    service.sendDownloaded(fromURI, toFilePath, autoplay);
                }
            }
            else if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.CANCELLED".equals(action))
            {
                String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
                if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
                {
                    service.cache.setStatus(fromURI, CacheState.CANCELLED);
                }
            }
            else if ("com.mivorio.dev288282.app286309.FileDownloader.broadcast.ERROR".equals(action))
            {
                String fromURI = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FROM_URI");
                if ((fromURI != null) && (fromURI.length() > 0) && (service.cache.contains(fromURI)))
                {
                    service.cache.setStatus(fromURI, CacheState.ERROR);
                    String message = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.ERROR_MESSAGE");
                    // A non-empty error message is sent in the FILE extra; otherwise an ERROR with
                    // an empty FILE goes out.
                    if ((message != null) && (message.length() > 0))
                        service.sendError(message);
                    else
                        service.sendError();

                }
            }
        }
    }

    /**
     * Broadcast receiver to receive intents from the AudioCacheSaver
     * service which has finished saving the cache.
     */
    public static class AudioCacheSaverReceiver extends BroadcastReceiver
    {
        final AudioCacheService service;

        public AudioCacheSaverReceiver(AudioCacheService service)
        {
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // SAVED, CANCELLED and ERROR all end the save the same way: clear the saving state,
            // then start any queued load. A reply for some other file name, such as one from an
            // older save, is ignored.
            if ("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.SAVED".equals(action))
            {
                String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
                if ((filename != null) && filename.equals(service.savingFileName))
                {
                    service.sendSaved(filename);
                    service.saving = false;
                    service.savingFileName = "";
                    if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0))
                    {
                        // start the load that was waiting for this save
                        service.startLoad(service.pendingLoadFileName);
                        service.pendingLoadFileName = "";
                    }
                }

            }
            else if ("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.CANCELLED".equals(action))
            {
                String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
                if ((filename != null) && filename.equals(service.savingFileName))
                {
                    service.sendCancelled(filename);
                    service.saving = false;
                    service.savingFileName = "";
                    if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0))
                    {
                        // start the load that was waiting for this save
                        service.startLoad(service.pendingLoadFileName);
                        service.pendingLoadFileName = "";
                    }
                }
            }
            else if ("com.mivorio.dev288282.app286309.AudioCacheSaver.broadcast.ERROR".equals(action))
            {
                String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
                if ((filename != null) && filename.equals(service.savingFileName))
                {
                    // The save error goes out without a file name, through the no-argument
                    // sendError.
                    service.sendError();
                    service.saving = false;
                    service.savingFileName = "";
                    if ((service.pendingLoadFileName != null) && (service.pendingLoadFileName.length() > 0))
                    {
                        // start the load that was waiting for this save
                        service.startLoad(service.pendingLoadFileName);
                        service.pendingLoadFileName = "";
                    }
                }
            }
        }
    }

    /**
     * Broadcast receiver to receive intents from the AudioCacheLoader
     * service which has finished loading the cache.
     */
    public static class AudioCacheLoaderReceiver extends BroadcastReceiver
    {
        final AudioCacheService service;

        public AudioCacheLoaderReceiver(AudioCacheService service)
        {
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // A reply counts only if it names the file being loaded. The loaded file becomes
            // pendingSaveFileName, so the next load() or onDestroy saves the map back to it.
            if ("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.LOADED".equals(action))
            {
                String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
                if ((filename != null) && filename.equals(service.loadingFileName))
                {
                    service.pendingSaveFileName = filename;
                    // The old map is replaced by the one parcelled in the reply, and the
                    // forwarding methods use the new map from here on.
                    service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev288282.app286309.extra.AUDIO_CACHE");
                    if (filename.equals(service.pendingLoadFileName))
                        service.pendingLoadFileName = "";
                    // The new map does not carry the listener set in onCreate, so one is attached
                    // before LOADED is announced.
                    service.cache.setCallback(new ReceiverCacheListener(this));
                    service.sendLoaded(filename);
                    service.loading = false;
                    service.loadingFileName = "";
                }

            }
            else if ("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.CANCELLED".equals(action))
            {
                String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
                if ((filename != null) && filename.equals(service.loadingFileName))
                {
                    // A cancelled or failed load keeps the current map and leaves
                    // pendingSaveFileName unchanged, so the previous file is still the save
                    // target.
                    service.sendCancelled(filename);
                    service.loading = false;
                    service.loadingFileName = "";
                }
            }
            else if ("com.mivorio.dev288282.app286309.AudioCacheLoader.broadcast.ERROR".equals(action))
            {
                String filename = intent.getStringExtra("com.mivorio.dev288282.app286309.extra.FILENAME");
                if ((filename != null) && filename.equals(service.loadingFileName))
                {
                    service.sendError();
                    service.loading = false;
                    service.loadingFileName = "";
                }
            }
        }
    }
}
