// Stand-in for the XListView widget (me.maxwin.view.XListView): a ListView with a pull-to-refresh
// header row at position 0 and a load-more footer row, built in code.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    private TextView footerText;

    private boolean refreshEnabled = true;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loading;

    private int pullThreshold;
    private float lastY = Float.NaN;
    private float pullDistance;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(10 * density);
        pullThreshold = Math.round(50 * density);

        // The header row is added before any adapter, so it is always row 0. Its content is hidden
        // (zero height) until a pull or a refresh shows it.
        headerHint = new TextView(context);
        headerHint.setGravity(Gravity.CENTER);
        headerTime = new TextView(context);
        headerTime.setGravity(Gravity.CENTER);
        headerTime.setVisibility(GONE);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setPadding(padding, padding, padding, padding);
        headerContent.addView(headerHint, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerContent.addView(headerTime, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerContent.setVisibility(GONE);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerContent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addHeaderView(header, null, false);

        // The footer row shows its text only while loading more is enabled; a tap on it loads more.
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setText("查看更多");
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addFooterView(footer, null, false);

        // Unlike the XListView library, which overrides setOnScrollListener and passes events on
        // to the app's listener, this stub sets its own listener here, so any later
        // setOnScrollListener call by the app replaces it and stops scroll-triggered loading.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            // In this stub, loading more starts as soon as a user scroll reaches the last row,
            // whereas the library loads more on a tap on the footer or on a pull-up past the
            // bottom that is then released.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Only a scroll by the user that reaches the footer loads more, not a pull at the
                // top.
                if (scrollState != SCROLL_STATE_IDLE && pullDistance == 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable && !refreshing) {
            headerContent.setVisibility(GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerContent.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(lastY)) {
                    // The down event went to a row before the list took the gesture.
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (pullDistance > 0 || dy > 0)) {
                    pullDistance = Math.max(0, pullDistance + dy);
                    headerHint.setText(pullDistance >= pullThreshold ? "松开刷新" : "下拉刷新");
                    // The header is shown or hidden at once, without growing with the pull or
                    // sliding back as in the library, and it has no arrow or progress indicator.
                    headerContent.setVisibility(pullDistance > 0 ? VISIBLE : GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance >= pullThreshold && refreshEnabled && !refreshing) {
                    startRefresh();
                } else if (!refreshing) {
                    headerContent.setVisibility(GONE);
                }
                lastY = Float.NaN;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    headerContent.setVisibility(GONE);
                }
                lastY = Float.NaN;
                pullDistance = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText("正在刷新...");
        headerContent.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!loadEnabled || loading) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
