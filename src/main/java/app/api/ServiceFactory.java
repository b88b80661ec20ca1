package app.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Objects;

import app.repository.ConfigStorage;
import resources.ApiFactory;
import app.binding2.NetworkUrls;

import jp.telreno.android.TelreNoPhoneApplication;

import ra.d_2;
import ra.e_2;
import ra.g0_2;

import t7.f_2;
import t7.g_2;

/**
 * Every create method builds a new client, cache and converter, and nothing is reused between
 * calls. Most services share the base URL from stored config.
 */
class ServiceFactory {

    private final Context context;
    private final ConfigStorage settings;

    /**
     * Filled on first successful lookup; stays empty until then.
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

    private eb.s_2.b_2 createRetrofitBuilder() {
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.f())
                .a(fb.h_2.d())
                .g(createClient());
    }

    /**
     * Throws NullPointerException while no config is stored. An empty cached value is looked up
     * again on every call, so a blank base from config is never cached.
     */
    private String resolveBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        Objects.requireNonNull(settings.getConfig(), "Base url is null.");
        baseUrl = settings.getConfig().getUrl().getBase();
        return baseUrl;
    }

    private ra.b0_2 createClient() {
        return buildClient(false);
    }

    /**
     * The cache lives in the app cache directory and holds 5242880 bytes, which is 5 × 1024 × 1024
     * (5 MiB). Only the config and auth services pass noCache true, which additionally calls d()
     * on the cache-control builder.
     */
    private ra.b0_2 buildClient(boolean noCache) {
        // Setup the Cache
        ra.b0_2.b_2 builder = new ra.b0_2.b_2()
                .c(
                        new d_2(
                                this.context.getCacheDir(),
                                5242880L
                        )
                );

        // Cache control applied to each request
        e_2.a_2 cacheBuilder = new e_2.a_2();
        if (noCache) {
            cacheBuilder.d();
        }

        // Add the interceptor.
        builder.a(new ra.y_2() {
            @Override
            public g0_2 a(ra.y_2.a_2 chain) throws IOException {
                // Each outgoing request is rebuilt with the cache-control value and a User-Agent
                // header that is looked up again for every request.
                ra.e0_2 request = chain.e();
                return chain.d(
                        request
                                .h()
                                .c(cacheBuilder.a())
                                .d("User-Agent", NetworkUrls.getRetrofitUserAgent(context.getApplicationContext()))
                                .f(request.g(), request.a())
                                .b()
                );
            }
        });
        return builder.b();
    }

    //----------------------------------------------------------------------------------------------

    LocationService createLocationService() {
        return createRetrofitBuilder()
                .e()
                .b(LocationService.class);
    }

    /**
     * Uses its own base URL rather than resolveBaseUrl, so it works before any config is stored,
     * when resolveBaseUrl would throw.
     */
    ConfigService createConfigService() {
        return new eb.s_2.b_2()
                .c(ApiFactory.getConfigBaseUrl())
                .b(gb.a_2.f())
                .a(fb.h_2.d())
                .g(buildClient(true))
                .e()
                .b(ConfigService.class);
    }

    //----------------------------------------------------------------------------------------------

    TvStreamingService createTvStreamingService() {
        return createRetrofitBuilder()
                .e()
                .b(TvStreamingService.class);
    }

    /**
     * Each service with an unwrap factory gets its own converter, so that unwrapping applies only
     * to that API's responses.
     */
    TvEpgApi createEpgService() {
        f_2 gson = new g_2()
                .c(new TvEpgAdapterFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(TvEpgApi.class);
    }

    OnDemandProgramsApi createTvService() {
        f_2 gson = new g_2()
                .c(new OnDemandProgramsUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(OnDemandProgramsApi.class);
    }

    OnDemandProgramsApi createProgramListService() {
        f_2 gson = new g_2()
                .c(new ProgramListUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(OnDemandProgramsApi.class);
    }

    RadioEpgService createTvEpgService() {
        f_2 gson = new g_2()
                .c(new ScheduleUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(RadioEpgService.class);
    }

    //----------------------------------------------------------------------------------------------

    RadioStreamingService createRadioStreamingService() {
        return createRetrofitBuilder()
                .e()
                .b(RadioStreamingService.class);
    }

    /**
     * Plain converter without an unwrap factory, so responses are parsed as delivered.
     */
    RadioCatchUpApi createRadioService() {
        f_2 gson = new g_2()
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(RadioCatchUpApi.class);
    }

    NewsAudioApi createRadioCatchUpService() {
        f_2 gson = new g_2()
                .c(new DataUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(NewsAudioApi.class);
    }

    OnDemandCategoryApi createRadioEpgService() {
        f_2 gson = new g_2()
                .c(new VodCategoryUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(OnDemandCategoryApi.class);
    }

    //----------------------------------------------------------------------------------------------

    InformationService createInformationService() {
        f_2 gson = new g_2()
                .c(new NoticeUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(InformationService.class
                );
    }

    LangSetService createLangSetService() {
        return createRetrofitBuilder()
                .e()
                .b(LangSetService.class);
    }

    EpisodeApi createServiceService() {
        f_2 gson = new g_2()
                .c(new EpisodesUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(EpisodeApi.class);
    }

    /**
     * Fixed host instead of the config base URL. This is the only converter that calls d().
     */
    PushDeviceApi createNewsService() {
        f_2 gson = new g_2()
                .d()
                .b();
        return new eb.s_2.b_2()
                .c("https://backend.example")
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(PushDeviceApi.class);
    }

    /**
     * Like the config service, this does not depend on stored config and is built with noCache
     * true.
     */
    ServiceApi createAuthService() {
        return new eb.s_2.b_2()
                .c(ApiFactory.getServiceBaseUrl())
                .b(gb.a_2.f())
                .a(fb.h_2.d())
                .g(buildClient(true))
                .e()
                .b(ServiceApi.class);
    }

    TabApi createNewsAudioService() {
        f_2 gson = new g_2()
                .c(new TabUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(TabApi.class);
    }

    TopApi createTopService() {
        f_2 gson = new g_2()
                .c(new TopUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(TopApi.class);
    }

    PlaylistApi createSearchService() {
        f_2 gson = new g_2()
                .c(new PlaylistUnwrapFactory())
                .b();
        return new eb.s_2.b_2()
                .c(resolveBaseUrl())
                .b(gb.a_2.g(gson))
                .a(fb.h_2.d())
                .g(createClient())
                .e()
                .b(PlaylistApi.class);
    }
}
