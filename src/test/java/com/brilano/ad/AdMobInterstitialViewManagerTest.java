/*
 * Drives the manager with real controllers on Robolectric's main looper. InterstitialAd loads any
 * non-empty unit id and fails an empty one, and it delivers results only when the looper runs.
 * Each test therefore starts caching, runs the queued tasks, and then checks controller states,
 * traversal order or logged lines.
 */
package com.brilano.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.types.ADMOB_CACHE_STRATEGY;
import com.brilano.zensdk.ZenConstants;
import com.zegame.ad.AdmobInterstitialViewController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialViewManagerTest
{
    /**
     * A fresh manager for each test instance; a test that replaces it must do so before calling
     * unit(), which registers controllers with whatever manager the field holds.
     */
    private AdMobInterstitialViewManager m_manager = new AdMobInterstitialViewManager();

    /**
     * Builds a controller bound to m_manager and inserts it with the given priority, so the
     * controller's callbacks reach the manager that lists it.
     */
    private AdmobInterstitialViewController unit(String admobUnitId, int priority)
    {
        AdmobInterstitialViewController controller =
            new AdmobInterstitialViewController(RuntimeEnvironment.getApplication(), m_manager, admobUnitId);
        m_manager.insertItem(controller, priority);
        return controller;
    }

    /**
     * Joins every message under the tag, each followed by a newline, so an expected text ending in
     * a newline matches a line's exact end.
     */
    private static String log(String tag)
    {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static String listenerLog()
    {
        return log("ZenInterstitialAdListener");
    }

    private final List<String> m_visited = new ArrayList<String>();

    private final AdMobInterstitialViewManager.DataItemVisitor m_visitor = new AdMobInterstitialViewManager.DataItemVisitor() {

        @Override
        public void visitDataItem(AdmobInterstitialViewItem item)
        {
            m_visited.add(item.getController().getAdmobUnitId());
        }
    };

    private List<String> visited()
    {
        List<String> ret = new ArrayList<String>(m_visited);
        m_visited.clear();
        return ret;
    }

    @Test
    public void unitsAreKeptByPriorityAndTheFirstReadyOneIsChosen()
    {
        assertNull(m_manager.getController());

        unit("a", 5);
        AdmobInterstitialViewController b = unit("b", 3);
        AdmobInterstitialViewController c = unit("c", 5);
        m_manager.visitData(m_visitor);
        // Higher priority comes first and equal priorities keep insertion order: a and c, both 5,
        // come before b.
        assertEquals(List.of("a", "c", "b"), visited());
        assertNull(m_manager.getController());

        b.cache();
        c.cache();
        ShadowLooper.idleMainLooper();
        // Both loads succeed, and the first ready unit in priority order is c, since a was never
        // cached.
        assertSame(c, m_manager.getController());
        // One entry per position in a, c, b order: 1 where the unit is loaded, 0 where it is not.
        assertArrayEquals(new int[] { 0, 1, 1 }, m_manager.getUnitIdsLoaded());
    }

    @Test
    public void theDefaultAndEveryStrategyMappedToItStartAllInitialUnitsAtOnce()
    {
        // Null stands for the manager's default; the test expects SYNC_UNTIL_ALL_DONE and
        // ASYNC_WITH_CONFIG to act like ASYNC here, starting both units before any result arrives.
        ADMOB_CACHE_STRATEGY[] strategies = {
            null,
            ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_ASYNC,
            ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE,
            ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG };
        for (ADMOB_CACHE_STRATEGY strategy : strategies)
        {
            m_manager = new AdMobInterstitialViewManager();
            AdmobInterstitialViewController a = unit("a", 2);
            AdmobInterstitialViewController b = unit("b", 1);
            if (strategy != null)
            {
                m_manager.setStrategy(strategy);
            }
            m_manager.cache();
            assertTrue(a.isInStateLoading() && b.isInStateLoading());
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void syncWalksDownPastAFailedUnitAndStopsAtTheEnd()
    {
        AdmobInterstitialViewController empty = unit("", 3);
        AdmobInterstitialViewController b = unit("b", 2);
        AdmobInterstitialViewController c = unit("c", 1);
        m_manager.setStrategy(ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_SYNC);

        m_manager.cache();
        // SYNC starts only position 0, the empty id at priority 3.
        assertTrue(empty.isInStateLoading() && b.isInStateInitial());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // First task: the empty id fails, and the strategy moves on to position 1, queuing b's
        // load.
        looper.runOneTask();
        // Second task: b loads and SYNC stops on success, so c is never started and nothing is
        // left queued.
        looper.runOneTask();
        assertTrue(empty.isInStateInitial() && b.isReady() && c.isInStateInitial() && looper.isIdle());

        m_manager = new AdMobInterstitialViewManager();
        AdmobInterstitialViewController last = unit("", 1);
        m_manager.setStrategy(ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_SYNC);
        m_manager.cache();
        // A lone unit fails, and the next position, 1, is past the end, so nothing more is queued.
        looper.runOneTask();
        assertTrue(last.isInStateInitial() && looper.isIdle());
    }

    @Test
    public void asyncOnceAsWholeStartsNothingWhileAUnitLoads()
    {
        AdmobInterstitialViewController a = unit("a", 2);
        AdmobInterstitialViewController b = unit("b", 1);
        m_manager.setStrategy(ADMOB_CACHE_STRATEGY.ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE);

        a.cache();
        // a is already loading, so ASYNC_ONCE_AS_WHOLE starts nothing, not even the initial b.
        m_manager.cache();
        assertTrue(b.isInStateInitial());

        ShadowLooper.idleMainLooper();
        // With a ready and nothing loading, a new pass starts every initial unit, here b.
        m_manager.cache();
        assertTrue(b.isInStateLoading());
    }

    @Test
    public void cacheEventsReachTheStrategyAndTheListener()
    {
        unit("a", 2);
        unit("", 1);
        m_manager.cache();
        ShadowLooper.idleMainLooper();

        String log = listenerLog();
        assertTrue(log.contains("onTryLoadAd: channel=admob, unit=a"));
        // The trailing newline from log() pins the empty unit id at the end of its line.
        assertTrue(log.contains("onTryLoadAd: channel=admob, unit=\n"));
        assertTrue(log.contains("onLoadAdSucceeded: channel=admob, unit=a, loadTime="));
        assertTrue(log.contains("onLoadAdFailed: channel=admob, unit=, error=error code 1"));
    }

    @Test
    public void aUnitNotReadyFailsToDisplayAndAReadyOneIsDisplayed()
    {
        AdmobInterstitialViewController a = unit("a", 1);
        // a has never been cached, so show() reports a display failure instead of showing.
        a.show(4);
        // the strategy caches again when a display fails
        assertTrue(a.isInStateLoading());
        ShadowLooper.idleMainLooper();
        assertFalse(listenerLog().contains("onShowAdSucceeded"));

        a.show(4);
        // a is ready after the first idle, so this show() queues the open; idling runs it along
        // with the reload that the strategy queues.
        ShadowLooper.idleMainLooper();
        // the strategy caches the displayed unit again before the readiness is reported
        assertTrue(listenerLog().contains("onShowAdSucceeded: channel=admob, flag=4, unit=a, unitIdsLoaded=[0]"));
        assertTrue(log("ZenSDKAdChannel").contains("Notify_OnAdFinished: channel=admob, flag=4, result=ZEN_AD_SHOW_SUCCEED"));
    }

    @Test
    public void theDefaultStrategyShowsTheNextCachedUnitWhenAskedBeforehand()
    {
        unit("a", 1);
        m_manager.setFlag(7);
        m_manager.setHasAdShownWhenReady();
        // The request is registered before any unit is ready, so the first successful load is
        // shown with flag 7.
        m_manager.cache();
        ShadowLooper.idleMainLooper();

        assertTrue(listenerLog().contains("onShowAdSucceeded: channel=admob, flag=7, unit=a"));
        assertFalse(m_manager.getHasAdShownWhenReady());
        // The flag is cleared right after show(), yet the display reports 7, because the
        // controller keeps its own copy.
        assertEquals(ZenConstants.getInvalidAdFlag(), m_manager.getFlag());
    }

    @Test
    public void traversalHelpersWalkByStateIdAndPosition()
    {
        AdmobInterstitialViewController a = unit("a", 3);
        AdmobInterstitialViewController b = unit("b", 2);
        unit("c", 1);
        a.cache();
        ShadowLooper.idleMainLooper();
        // b's result is never run, so the units are ready, loading and initial in that order.
        b.cache();

        m_manager.visitInitialData(m_visitor);
        assertEquals(List.of("c"), visited());
        m_manager.visitInitialOrLoadingData(m_visitor);
        assertEquals(List.of("b", "c"), visited());
        m_manager.visitData(null, m_visitor);
        assertEquals(List.of(), visited());

        m_manager.visitDataItem("b", m_visitor);
        m_manager.visitDataItem("x", m_visitor);
        // Positions count from zero in priority order, so 2 is c; an unknown id and an
        // out-of-range index both visit nothing.
        m_manager.visitDataItem(2, m_visitor);
        m_manager.visitDataItem(3, m_visitor);
        assertEquals(List.of("b", "c"), visited());

        m_manager.visitNextDataItem("c", m_visitor);
        m_manager.visitNextInitialDataItem("a", m_visitor);
        // As expected here, the next item after the last one, c, is the first one, a, and the next
        // initial item after a skips the loading b and reaches c.
        assertEquals(List.of("a", "c"), visited());
    }
}
