/*
 * Builds Retrofit service instances for the app's HTTP APIs, pairing each with an OkHttp client
 * and a Gson converter. Most services resolve their base URL lazily from the stored config;
 * config, service list and push use hosts from ApiFactory instead. Each client carries an
 * interceptor that sets User-Agent and cache control on every request. Several converters register
 * a Gson TypeAdapterFactory that removes a response envelope before binding, so model classes can
 * be bound from wrapped payloads.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Objects;

import app.repository.ConfigStorage;
import resources.ApiFactory;
import app.binding2.NetworkUrls;

import jp.telreno.android.TelreNoPhoneApplication;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Every create method builds a new client and converter; all clients share one cache, and nothing
 * else is reused between calls. Most services share the base URL from stored config.
 */
class ServiceFactory {

    /**
     * Static and created once because OkHttp does not support two Cache instances on one directory
     * at the same time.
     */
    private static Cache sharedCache;

    /**
     * Supplies the cache directory, the ApiFactory hosts and the User-Agent.
     */
    private final Context context;
    private final ConfigStorage settings;

    /**
     * Null until the first create call that needs it, then fixed for this instance even if the
     * stored config changes.
     */
    private String baseUrl;

    /**
     * The application context must be a TelreNoPhoneApplication, or the cast throws
     * ClassCastException.
     */
    ServiceFactory(Context context) {
        this.context = context;
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
    }

    private Retrofit.Builder createRetrofitBuilder() {
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient());
    }

    private String resolveBaseUrl() {
        // An empty string counts as unresolved, so an empty base is read again from the config on
        // every call.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        // Throws NullPointerException when no config has been stored yet. This happens when a
        // create method is called, not at subscription, so the config must be loaded first.
        // Retrofit also rejects a base URL whose path lacks a trailing slash.
        Objects.requireNonNull(settings.getConfig(), "Base url is null.");
        baseUrl = settings.getConfig().getUrl().getBase();
        return baseUrl;
    }

    private OkHttpClient createClient() {
        return buildClient(false);
    }

    /**
     * Synchronized so concurrent first calls cannot create two caches. The context from the first
     * caller decides the directory, and later contexts are ignored.
     */
    private static synchronized Cache getSharedCache(Context context) {
        if (sharedCache == null) {
            sharedCache = new Cache(context.getCacheDir(), 5242880L);
        }
        return sharedCache;
    }

    /**
     * The cache lives in the app cache directory and holds 5242880 bytes, which is 5 × 1024 × 1024
     * (5 MiB). Only the config and auth services pass noCache true, which additionally calls
     * noCache() on the cache-control builder.
     */
    private OkHttpClient buildClient(boolean noCache) {
        // Setup the Cache
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(getSharedCache(this.context));

        // Cache control applied to each request
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // Without this the CacheControl has no directives.
        if (noCache) {
            cacheBuilder.noCache();
        }

        // Add the interceptor.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // build() runs per request on the captured builder, giving the same directives
                // each time. A CacheControl with no directives removes any Cache-Control header
                // the request had, while no-cache makes OkHttp revalidate with the server before
                // using a cached copy. header() replaces any existing User-Agent, and method()
                // keeps the original verb and body.
                return chain.proceed(
                        request
                                .newBuilder()
                                .cacheControl(cacheBuilder.build())
                                .header("User-Agent", NetworkUrls.getRetrofitUserAgent(context.getApplicationContext()))
                                .method(request.method(), request.body())
                                .build()
                );
            }
        });
        return builder.build();
    }

    //----------------------------------------------------------------------------------------------

    LocationService createLocationService() {
        // Plain converter; the location response is bound as-is.
        return createRetrofitBuilder()
                .build()
                .create(LocationService.class);
    }

    ConfigService createConfigService() {
        // Uses the config host from ApiFactory because no stored config exists before the first
        // fetch. The no-cache client makes each fetch revalidate with the server.
        return new Retrofit.Builder()
                .baseUrl(ApiFactory.getConfigBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient(true))
                .build()
                .create(ConfigService.class);
    }

    //----------------------------------------------------------------------------------------------

    TvStreamingService createTvStreamingService() {
        return createRetrofitBuilder()
                .build()
                .create(TvStreamingService.class);
    }

    /**
     * TvEpgAdapterFactory lifts channel.item out of the response and turns a single genre.TV value
     * into an array before binding.
     */
    TvEpgApi createEpgService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new TvEpgAdapterFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(TvEpgApi.class);
    }

    /**
     * Same client and base URL as the other config-based services; only the converter's factory
     * differs.
     */
    OnDemandProgramsApi createTvProgramsService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new OnDemandProgramsUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(OnDemandProgramsApi.class);
    }

    /**
     * Returns the same OnDemandProgramsApi interface as createTvProgramsService, but its converter
     * registers DataUnwrapFactory2 instead, so the two differ only in how responses are unwrapped.
     */
    OnDemandProgramsApi createRadioProgramsService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new DataUnwrapFactory2())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(OnDemandProgramsApi.class);
    }

    /**
     * ScheduleUnwrapFactory lets a {"data":{"schedule":[...]}} response bind directly to
     * List<RadioEpg>.
     */
    RadioEpgService createRadioEpgService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ScheduleUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(RadioEpgService.class);
    }

    //----------------------------------------------------------------------------------------------

    RadioStreamingService createRadioStreamingService() {
        return createRetrofitBuilder()
                .build()
                .create(RadioStreamingService.class);
    }

    RadioCatchUpApi createRadioCatchUpService() {
        // A GsonBuilder with no options, so this converter behaves like the default one.
        Gson gson = new GsonBuilder()
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(RadioCatchUpApi.class);
    }

    NewsAudioApi createNewsAudioService() {
        // DataUnwrapFactory strips a top-level "data" envelope from the news audio response.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new DataUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(NewsAudioApi.class);
    }

    OnDemandCategoryApi createCategoryService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new VodCategoryUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(OnDemandCategoryApi.class);
    }

    //----------------------------------------------------------------------------------------------

    InformationService createInformationService() {
        // NoticeUnwrapFactory binds the list from a top-level "notice" member.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NoticeUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(InformationService.class
                );
    }

    LangSetService createLangSetService() {
        // No unwrapping; the language set is bound exactly as returned.
        return createRetrofitBuilder()
                .build()
                .create(LangSetService.class);
    }

    EpisodeApi createEpisodeService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new EpisodesUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(EpisodeApi.class);
    }

    /**
     * Push host from ApiFactory instead of the config base URL. This is the only converter that
     * calls serializeNulls().
     */
    PushDeviceApi createPushDeviceService() {
        // serializeNulls writes null fields as JSON null instead of omitting them from request
        // bodies.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return new Retrofit.Builder()
                .baseUrl(ApiFactory.getPushBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(PushDeviceApi.class);
    }

    ServiceApi createServiceService() {
        // The service host comes from ApiFactory, and the client is no-cache like
        // createConfigService, so this works without a stored config.
        return new Retrofit.Builder()
                .baseUrl(ApiFactory.getServiceBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient(true))
                .build()
                .create(ServiceApi.class);
    }

    TabApi createTabService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new TabUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(TabApi.class);
    }

    TopApi createTopService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new TopUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(TopApi.class);
    }

    PlaylistApi createPlaylistService() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new PlaylistUnwrapFactory())
                .create();
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createClient())
                .build()
                .create(PlaylistApi.class);
    }
}
