/*
 * Adapts a Google Mobile Ads QueryInfoGenerationCallback to a QueryInfoListener: the constructor
 * stores an ad unit id and a listener, and each SDK result is forwarded to that listener.
 */
package ads.querycallback;

import adquery.QueryInfoListener;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

/**
 * 广告平台查询回调适配器
 * <p>
 * 该类用于创建生成查询信息回调
 */
public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {

    private String adUnitId;
    private QueryInfoListener listener;

    /**
     * 构造函数
     *
     * @param adUnitId 广告ID
     * @param listener 广告平台查询监听器
     */
    public QueryInfoCallbackAdapter(String adUnitId, QueryInfoListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * 失败回调
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }

    /**
     * 成功回调
     *
     * @param queryInfo 查询结果
     */
    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Puts the id stored at construction and queryInfo.getQuery() ahead of the full QueryInfo;
        // listener and queryInfo must both be non-null here.
        listener.onSuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
