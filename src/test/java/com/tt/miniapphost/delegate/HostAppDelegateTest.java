/*
 * Tests HostAppDelegate, the singleton that the mini-app SDK holds as its HostDepend, by giving it
 * HostOptions whose provider interfaces are dynamic proxies. Before each test, AppbrandContext is
 * initialised with the app, the NetMonitor reports are cleared, and the providers are reset to a
 * bare HostOptions. The tests cover timing reports for network calls and turning provider
 * exceptions or null answers into responses. They also cover default answers when no provider is
 * set, keeping earlier feature options across an update that has none, and passing a created
 * capture kit to the SDK's CaptureKitService.
 */
package com.tt.miniapphost.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

import com.bytedance.bdp.CaptureHelper;
import com.bytedance.bdp.CaptureKit;
import com.bytedance.bdp.CaptureKitService;
import com.bytedance.bdp.HostEvent;
import com.tt.miniapp.MiniAppManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NetMonitor;
import com.tt.option.BaseHostFeatureOptions;
import com.tt.option.HostDepend;
import com.tt.option.HostOptions;
import com.tt.option.ad.AdLoader;
import com.tt.option.net.DownloadRequest;
import com.tt.option.net.DownloadResponse;
import com.tt.option.net.NetRequest;
import com.tt.option.net.NetResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** HostAppDelegate as the mini-app SDK uses it: its own timing, error capture and fall-backs. */
@RunWith(RobolectricTestRunner.class)
public class HostAppDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getInstance returns the same delegate every time, so provider state would carry between
     * tests without the reset in sdkStarts.
     */
    private final HostAppDelegate host = HostAppDelegate.getInstance();

    /**
     * Receives only the method name and the arguments, so a proxy can branch on the name without
     * handling the Method object.
     */
    private interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T provider(Class<T> type, Answer answer) {
        // Every call on the proxy goes to the answer, including toString, equals and hashCode. A
        // lambda that ignores the name therefore answers every method the same way.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answer.answer(method.getName(), args));
    }

    @Before
    public void sdkStarts() {
        AppbrandContext.init(app);
        NetMonitor.reports.clear();
        // A null first argument plus an empty HostOptions leaves every provider unset, which the
        // defaults test relies on.
        host.setProviders(null, new HostOptions());
    }

    @Test
    public void theSdkRequestsThroughTheAppsNetworkAndReportsTheTime() {
        NetResponse answer = new NetResponse();
        HostOptions.NetOptions net = provider(HostOptions.NetOptions.class, (method, args) -> {
            // Under Robolectric, SystemClock.sleep advances the fake clock instead of waiting, so
            // the monitor measures exactly 120 ms.
            SystemClock.sleep(120);
            return answer;
        });
        host.setProviders(null, new HostOptions() {
            @Override
            public NetOptions netOptions() {
                return net;
            }
        });

        // the SDK's part: it holds the delegate as its host dependency and sends a request
        HostDepend sdkHost = HostAppDelegate.getInstance();
        NetRequest request = new NetRequest();
        // The very same NetResponse object comes back, so the delegate passes the provider's
        // answer through unchanged.
        assertSame(answer, sdkHost.doRequest(request));

        // Each request yields a report holding the request, the response and the elapsed
        // milliseconds.
        NetMonitor.Report report = NetMonitor.reports.get(0);
        assertSame(request, report.request);
        assertSame(answer, report.response);
        assertEquals(120, report.millis);
    }

    @Test
    public void aFailingOrSilentNetworkStillGivesTheSdkAResponse() {
        // The debuggable flag is set before the failing calls, and six toasts are expected from
        // them.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        List<String> toasts = new ArrayList<String>();
        HostOptions.UiOptions ui = provider(HostOptions.UiOptions.class, (method, args) -> {
            // args[2] is the toast text among showToast's arguments.
            toasts.add(method + ":" + args[2]);
            return null;
        });
        // A one-element array lets the provider be swapped later while the HostOptions subclass
        // keeps returning net[0].
        HostOptions.NetOptions[] net = {provider(HostOptions.NetOptions.class, (method, args) -> {
            throw new IllegalStateException("offline");
        })};
        host.setProviders(null, new HostOptions() {
            @Override
            public NetOptions netOptions() {
                return net[0];
            }

            @Override
            public UiOptions uiOptions() {
                return ui;
            }
        });
        NetRequest request = new NetRequest();

        // All six entry points hit the throwing provider. The download answer is still a
        // DownloadResponse, and every message is the exception's class, a colon and its message,
        // with the exception kept as the throwable.
        List<NetResponse> failed = Arrays.asList(host.download(new DownloadRequest(), null),
                host.doRequest(request), host.doPostRequest(request), host.doGetRequest(request),
                host.doRawRequest(request), host.doSyncRequest(request));
        assertTrue(failed.get(0) instanceof DownloadResponse);
        for (NetResponse response : failed) {
            assertEquals("class java.lang.IllegalStateException:offline", response.getMessage());
            assertTrue(response.getThrowable() instanceof IllegalStateException);
        }
        assertEquals(6, toasts.size());
        // The second toast, from doRequest, carries the exception message after its fixed prefix.
        assertEquals("showToast:网络请求失败：offline", toasts.get(1));
        // the synchronous request is the one left out of the monitor
        assertEquals(5, NetMonitor.reports.size());

        // A provider that returns null instead of throwing gives "unknown net error" for get and
        // sync requests, and download still gets a DownloadResponse.
        net[0] = provider(HostOptions.NetOptions.class, (method, args) -> null);
        assertEquals("unknown net error", host.doGetRequest(request).getMessage());
        assertEquals("unknown net error", host.doSyncRequest(request).getMessage());
        assertTrue(host.download(new DownloadRequest(), null) instanceof DownloadResponse);
    }

    @Test
    public void withoutTheAppsProvidersTheDelegateFallsBackToDefaults() {
        // With nothing set, the service, ad loader and schema config come back null, and the
        // handlers report false. The wait time defaults to 3000 ms and the more menu is enabled.
        assertNull(host.createService("svc", "", null));
        host.initAds();
        assertNull(host.createAdLoader(new AdLoader.Params()));
        assertFalse(host.handleEvent(new HostEvent.Params()));
        assertNull(host.getSchemaConfig("code", "key", "", false));
        assertFalse(host.isLaunchServiceReady());
        assertNotNull(host.getSceneConfig(app));
        assertTrue(host.isComponentSupported("video"));
        assertFalse(host.isComponentEnabled());
        assertFalse(host.handleRequest(null, null));
        host.showShareDialog(null, null, null);
        assertNotNull(host.handleActivityResult(1, 0, null));
        assertEquals(3000, host.getWaitTimeMillis());
        assertTrue(host.isMoreMenuEnabled());

        List<String> results = new ArrayList<String>();
        // invokeFeature answers through its callback with code -2 and a message naming the "app"
        // argument.
        host.invokeFeature(null, "{}", "app", false, (code, message) -> results.add(code + " " + message));
        assertEquals(Collections.singletonList("-2 feature is not supported in app"), results);
    }

    @Test
    public void theAppsFeatureOptionsOutliveAnUpdateWithoutOptions() {
        host.setProviders(null, new HostOptions() {
            @Override
            public BaseHostFeatureOptions featureOptions() {
                return new BaseHostFeatureOptions() {
                    @Override
                    public long getWaitTimeMillis() {
                        return 500;
                    }

                    @Override
                    public boolean isMoreMenuEnabled() {
                        return false;
                    }
                };
            }
        });
        // Updating with null options keeps the previous feature options, so the 500 ms wait and
        // the disabled more menu remain.
        host.setProviders(null, null);

        assertEquals(500, host.getWaitTimeMillis());
        assertFalse(host.isMoreMenuEnabled());
    }

    @Test
    public void aCaptureKitIsHandedToTheSdksKitService() {
        List<CaptureKit> ready = new ArrayList<CaptureKit>();
        // The ready list's add method is registered as the CaptureKitService, so any kit handed to
        // that service lands in ready.
        MiniAppManager.getInst().getServiceManager().register(CaptureKitService.class, ready::add);
        CaptureKit kit = new CaptureKit() {
        };
        HostOptions.CaptureOptions capture = provider(HostOptions.CaptureOptions.class, (method, args) -> {
            ((CaptureHelper.KitListener) args[5]).onKitCreated(kit);
            return null;
        });
        host.setProviders(null, new HostOptions() {
            @Override
            public CaptureOptions captureOptions() {
                return capture;
            }
        });

        host.startCaptureWithKitReport(null, 7, false, true, null);

        // The list must hold exactly this one kit, so the delegate forwards it to the service
        // once.
        assertEquals(Collections.singletonList(kit), ready);
    }
}
