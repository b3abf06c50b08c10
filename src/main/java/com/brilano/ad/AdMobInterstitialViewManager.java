/*
 * Keeps the AdMob interstitial controllers in one list ordered by descending priority, and sends
 * cache and display callbacks to whichever cache strategy is active. The strategies are built once
 * in the constructor, each holding a reference back to this manager. The visit methods walk the
 * shared list with a filter, a unit-id lookup, an index, or a wrap-around successor search.
 * Ad-level results are passed on to ZenInterstitialAdListener and ZenSDKAdChannel only after the
 * active strategy has been told. insertItem must fill the list before cache or getController can
 * find anything.
 */
package com.brilano.ad;

import com.zegame.ad.AdmobInterstitialViewController;
import com.zegame.ad.ZenInterstitialAdListener;
import com.brilano.types.ADMOB_CACHE_STRATEGY;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class AdMobInterstitialViewManager
{
    private static final String TAG = "adchannel_admob";

    /**
     * Callback applied to each list item that a visit method selects.
     */
    public interface DataItemVisitor
    {
        void visitDataItem(AdmobInterstitialViewItem item);
    }

    /**
     * Filter for the two-argument visitData; returning true passes the item on to the visitor.
     */
    public interface DataItemAsserter
    {
        boolean assertDataItem(AdmobInterstitialViewItem item);
    }
    
    /**
     * Kept sorted by descending priority, with equal priorities in insertion order; insertItem is
     * the only method here that adds entries, and none removes them.
     */
    private ArrayList<AdmobInterstitialViewItem> m_data = new ArrayList<AdmobInterstitialViewItem>();

    private boolean m_hasAdShownWhenReady = false;
    /**
     * Starts at the invalid flag from ZenConstants, and unsetFlag returns it there.
     */
    private int     m_flag                = ZenConstants.getInvalidAdFlag();
    
    private AdmobCacheStrategy m_syncStrategy;
    private AdmobCacheStrategy m_asyncStrategy;
    private AdmobCacheStrategy m_syncUntilAllDoneStrategy;
    private AdmobCacheStrategy m_asyncOnceAsWholeStrategy;
    private AdmobCacheStrategy m_asyncWithConfigStrategy;

    /**
     * Receives every cache call and every cache or display callback; it is never null, because the
     * constructor assigns it and setStrategy only swaps in one of the prebuilt instances.
     */
    private AdmobCacheStrategy m_strategy;
    
    public AdMobInterstitialViewManager()
    {
        m_syncStrategy             = new AdmobCacheSynchronouslyStrategy(this);
        m_asyncStrategy            = new AdmobCacheAsynchronouslyStrategy(this);
        m_syncUntilAllDoneStrategy = new AdmobCacheSyncUntilAllDoneStrategy(this);
        m_asyncOnceAsWholeStrategy = new AdmobCacheAsyncOnceAsWholeStrategy(this);
        m_asyncWithConfigStrategy  = new AdmobCacheAsyncWithConfigStrategy(this);
        
        // The with-config strategy stays the default until setStrategy picks another.
        m_strategy = m_asyncWithConfigStrategy;
    }
    
    void insertItem(AdmobInterstitialViewController viewController, int priority)
    {
        AdmobInterstitialViewItem item = new AdmobInterstitialViewItem(viewController, priority);
        
        // keep items ordered by descending priority
        int index;
        // Stops at the first item with strictly lower priority, so a new item goes after existing
        // equals: inserting 3 into [5,3,3,1] gives index 3 and [5,3,3,3new,1].
        for (index=0; index < m_data.size(); index++)
        {
            if (m_data.get(index).getPriority() < item.getPriority())
            {
                break;
            }
        }
        
        // If no lower-priority item exists, index equals size and the item is appended.
        m_data.add(index, item);
    }
    
    /**
     * Returns the first ready controller in priority order, so a ready higher-priority unit always
     * wins; returns null when none is ready or the list is empty.
     */
    public AdmobInterstitialViewController getController()
    {
        AdmobInterstitialViewController ret = null;
        
        for (int i=0; i < m_data.size(); i++)
        {
            AdmobInterstitialViewController viewController = m_data.get(i).getController();
            
            if (viewController.isReady())
            {
                ZenLog.print(TAG, "admob interstitial unit [" + viewController.getAdmobUnitId() 
                           + "] with priority (" + m_data.get(i).getPriority() + ") is chosen.");

                ret = viewController;
                break;
            }
        }
        
        return ret;
    }
    
    public void setHasAdShownWhenReady()
    {
        m_hasAdShownWhenReady = true;
    }
    
    public void unsetHasAdShownWhenReady()
    {
        m_hasAdShownWhenReady = false;
    }
    
    public boolean getHasAdShownWhenReady()
    {
        return m_hasAdShownWhenReady;
    }
    
    /**
     * Returns 1 or 0 per item in list order, telling whether it is ready, not the unit ids
     * themselves; for example [1,0,1] means the first and third priority slots are loaded.
     */
    public int[] getUnitIdsLoaded()
    {
        int[] ret = new int[m_data.size()];
        
        for (int i=0; i < m_data.size(); i++)
        {
            ret[i] = m_data.get(i).getController().isReady() ? 1 : 0;
        }
        
        return ret;
    }
    
    public void setFlag(int flag)
    {
        m_flag = flag;
    }
    
    public void unsetFlag()
    {
        m_flag = ZenConstants.getInvalidAdFlag();
    }
    
    public int getFlag()
    {
        return m_flag;
    }
    
    public void setStrategy(ADMOB_CACHE_STRATEGY strategy)
    {
        // A null argument throws NullPointerException here, because Java switches on an enum
        // through its ordinal.
        switch (strategy)
        {
        case ADMOB_CACHE_STRATEGY_SYNC:
            ZenLog.print(TAG, "the strategy \"ADMOB_CACHE_STRATEGY_SYNC\" is adopted.");
            m_strategy = m_syncStrategy;
            break;
        case ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE:
            ZenLog.print(TAG, "the strategy \"ADMOB_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE\" is adopted.");
            m_strategy = m_asyncOnceAsWholeStrategy;
            break;
        // All three cases select the with-config strategy, and the log names that strategy rather
        // than the requested one.
        case ADMOB_CACHE_STRATEGY_ASYNC:
        case ADMOB_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE:
        case ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG:
            ZenLog.print(TAG, "the strategy \"ADMOB_CACHE_STRATEGY_ASYNC_WITH_CONFIG\" is adopted.");
            m_strategy = m_asyncWithConfigStrategy;
            break;
        // An unknown value only logs and leaves the current strategy in place.
        default:
            ZenLog.print(TAG, "incorrect strategy");
            break;
        }
    }
    
    public void cache()
    {
        m_strategy.cache();
    }
    
    public void onAdFailedToDisplay(final String admobUnitId, final int flag)
    {
        // Only the strategy is told; unlike onAdDisplayed, nothing is sent to the listener or the
        // ad channel from here.
        m_strategy.onAdFailedToDisplay(admobUnitId);
    }
    
    public void onAdDisplayed(String admobUnitId, int flag)
    {
        m_strategy.onAdDisplayed(admobUnitId);

        // The readiness snapshot is taken after the strategy has handled the display, so it shows
        // the list state at that point.
        int unitIdsLoaded[] = getUnitIdsLoaded();
        ZenInterstitialAdListener.onShowAdSucceeded(ZenConstants.getAdChannelNameAdmob(), 
                                                    flag, 
                                                    admobUnitId,
                                                    unitIdsLoaded);
    
        ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameAdmob(), 
                                            flag, 
                                            ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_SUCCEED);
    }
    

    public void onCacheStarted(String admobUnitId)
    {
        // Only the listener is notified; the strategy gets no call when a load starts.
        ZenInterstitialAdListener.onTryLoadAd(ZenConstants.getAdChannelNameAdmob(), 
                                              admobUnitId);
    }
    
    public void onCacheSucceeded(String admobUnitId, int loadTime)
    {
        // The strategy is updated before the listener hears of the load, and the same order holds
        // in onCacheFailed.
        m_strategy.onCacheSucceeded(admobUnitId);
        ZenInterstitialAdListener.onLoadAdSucceeded(ZenConstants.getAdChannelNameAdmob(), 
                admobUnitId,
                loadTime);

    }
    
    public void onCacheFailed(String admobUnitId, String error)
    {
        m_strategy.onCacheFailed(admobUnitId);
        ZenInterstitialAdListener.onLoadAdFailed(ZenConstants.getAdChannelNameAdmob(), 
                                                 admobUnitId,
                                                 error);
    }

    /**
     * A null visitor is ignored, and the other visit methods follow the same rule.
     */
    public void visitData(DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            // The for-each uses ArrayList's iterator, so a visitor that calls insertItem during
            // the walk triggers ConcurrentModificationException.
            for (AdmobInterstitialViewItem item : this.m_data)
            {
                dataItemVisitor.visitDataItem(item);
            }                    
        }                
    }
    
    public void visitData(DataItemAsserter dataItemAsserter, DataItemVisitor dataItemVisitor)
    {
        if (dataItemAsserter != null && dataItemVisitor != null)
        {
            for (AdmobInterstitialViewItem item : this.m_data)
            {
                if (dataItemAsserter.assertDataItem(item))
                {
                    dataItemVisitor.visitDataItem(item);
                }
            }                    
        }        
    }
    
    /**
     * Visits, in priority order, every item whose controller is still in its initial state.
     */
    public void visitInitialData(DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            DataItemAsserter dataItemAsserter = new DataItemAsserter() {
                
                @Override
                public boolean assertDataItem(AdmobInterstitialViewItem item) 
                {
                    return item.getController().isInStateInitial();
                }
            };
            
            visitData(dataItemAsserter, dataItemVisitor);  
        }                
    }
    
    /**
     * Visits every item that is either initial or currently loading, skipping those in any other
     * state.
     */
    public void visitInitialOrLoadingData(DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            DataItemAsserter dataItemAsserter = new DataItemAsserter() {
                
                @Override
                public boolean assertDataItem(AdmobInterstitialViewItem item) 
                {
                    AdmobInterstitialViewController controller = item.getController();
                    
                    return (controller.isInStateInitial() || controller.isInStateLoading());
                }
            };
            
            visitData(dataItemAsserter, dataItemVisitor);  
        }        
    }
    
    public void visitDataItem(String admobUnitId, DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            AdmobInterstitialViewItem item = null;
            
            for (int index = 0; index < this.m_data.size(); index++)
            {
                item = this.m_data.get(index);
                
                // Only the first item with this unit id is visited; an unknown id visits nothing,
                // and a null id throws NullPointerException from equals.
                if (admobUnitId.equals(item.getController().getAdmobUnitId()))
                {
                    dataItemVisitor.visitDataItem(item);

                    break;
                }
            }
        }
    }
    
    public void visitDataItem(int index, DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            // An out-of-range index logs a message and does not call the visitor.
            if (index >= 0 && index < this.m_data.size())
            {
                dataItemVisitor.visitDataItem(this.m_data.get(index));
            }
            else
            {
                ZenLog.print(TAG, "the index is incorrect, check it out.");
            }
        }        
    }

    public void visitNextDataItem(String admobUnitId, DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            AdmobInterstitialViewItem item         = null;
            AdmobInterstitialViewItem nextItem     = null;                
            
            int            nextIndex               = 0;
            
            for (int index = 0; index < this.m_data.size(); index++)
            {
                item = this.m_data.get(index);
                
                if (admobUnitId.equals(item.getController().getAdmobUnitId()))
                {
                    // wrap around to the first item after the last one
                    nextIndex = index + 1;
                    // Wraps to the head of the list: with 3 items and a match at index 2,
                    // nextIndex becomes 3, which equals size, so it resets to 0; a one-item list
                    // visits the match itself.
                    nextIndex = (nextIndex == this.m_data.size()) ? 0 : nextIndex;                        

                    nextItem = this.m_data.get(nextIndex);
                    
                    dataItemVisitor.visitDataItem(nextItem);
                    
                    break;
                }
            }
        }        
    }

    public void visitNextInitialDataItem(String admobUnitId, DataItemVisitor dataItemVisitor)
    {
        if (dataItemVisitor != null)
        {
            AdmobInterstitialViewItem item         = null;
            AdmobInterstitialViewItem nextItem     = null;                
            
            int            nextIndex               = 0;
            
            for (int index = 0; index < this.m_data.size(); index++)
            {
                item = this.m_data.get(index);
                
                if (admobUnitId.equals(item.getController().getAdmobUnitId()))
                {
                    nextIndex = index + 1;
                    nextIndex = (nextIndex == this.m_data.size()) ? 0 : nextIndex;                        

                    nextItem = this.m_data.get(nextIndex);
                    
                    // If the successor is not initial, the search restarts from that successor's
                    // unit id: for items A, B (loading) and C (initial), starting at A recurses
                    // with B and then visits C. It can wrap back to the starting item if that item
                    // is initial.
                    if (nextItem.getController().isInStateInitial())
                    {
                        dataItemVisitor.visitDataItem(nextItem);
                        
                        break;
                    }
                    else
                    {
                        String nextAdmobUnitId = nextItem.getController().getAdmobUnitId();
                        
                        visitNextInitialDataItem(nextAdmobUnitId, dataItemVisitor);
                        
                        break;
                    }
                }
            }
        }                
    }
}
