// Stand-in for the DP content SDK's widget factory (not the vendor's code).
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    interface DramaCallback {
        /** info carries "hash_more" (Boolean). */
        void onSuccess(List<DPDrama> list, Map<String, Object> info);

        void onError(int code, String msg);
    }

    interface DramaCategoryCallback {
        void onSuccess(List<String> list);

        void onError(int code, String msg);
    }

    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }

    /** Pages count from 1; a page of 0 or less reads the first page. */
    void requestAllDramaByRecommend(int page, int count, DramaCallback callback);

    void requestDramaByHot(int page, int count, DramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void requestDrama(List<Long> ids, DramaCallback callback);

    void getDramaHistory(int page, int count, DramaCallback callback);

    IDPWidget create(DPWidgetUserProfileParam params);

    IDPWidget createDramaSearch(DPWidgetDramaSearchParams params);

    /** The draw (immersive) feed of recommended dramas. */
    IDPWidget createDraw(DPWidgetDrawParams params);

    /** The news feed: articles and short videos. */
    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    /** The drama's page: its episodes, played from the one params name. */
    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);
}
