/*
 * Base activity for paged lists. It creates the adapter named by its first type argument through
 * reflection, wires pull-to-refresh and load-more on refreshLy, and routes both gestures to the
 * one subclass method marked @RefreshMethod. A refresh sets page to 1 and a load-more increments
 * it before that method runs. getCurrent and getPageSize expose this paging state through
 * Fetch.Binder. setListData then replaces or appends rows and stops both loading indicators. When
 * the annotation's run flag is true, every onResume triggers a refresh.
 */
package com.ralnobex.core.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.http.Fetch;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class DataBindListActivity<A extends BaseQuickAdapter<D, BaseViewHolder>,D> extends DataBindActivity implements OnRefreshListener,OnLoadMoreListener, Fetch.Binder {

    /**
     * 页数
     * 每页数量
     */
    protected int page = 1, pageSize=10;

    /**
     * 刷新框
     */
    @Id
    protected SmartRefreshLayout refreshLy;
    /**
     * 滚动框
     */
    @Id
    protected NestedScrollView scrollView;
    /**
     * 列表视图
     */
    @Id
    protected RecyclerView contentRv;

    private Method method;
    private boolean isResumeRun;
    /**
     *  列表适配器
     */
    private A adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // isResumeRun is only true when an annotated method was found with run left true;
        // otherwise onResume does nothing more.
        if(isResumeRun)onRefresh(refreshLy);
    }

    @Override
    protected void onView() {

        initMethod();

        /* 反射获取泛型 */
        ParameterizedType type = (ParameterizedType)getClass().getGenericSuperclass();
        Class<A> clazz = (Class<A>)(type.getActualTypeArguments())[0];
        try {
            // The adapter class needs a public constructor taking a Context; if creation fails,
            // the exception is printed and adapter stays null.
            this.adapter = (A)clazz.getConstructor(new Class[] { Context.class }).newInstance(new Object[] {this });
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshLy.setRefreshHeader(new RefreshHeaderView(this));
        refreshLy.setOnRefreshListener(this);
        refreshLy.setOnLoadMoreListener(this);
        contentRv.setAdapter(this.adapter);
    }

    private void initMethod() {
        // getDeclaredMethods lists only methods declared on the concrete subclass, so an inherited
        // annotated method is not found; the first annotated one found is used.
        Method[] methods = this.getClass().getDeclaredMethods();
        RefreshMethod refreshMethod;
        for(Method method:methods){
            refreshMethod=method.getAnnotation(RefreshMethod.class);
            if(refreshMethod!=null){
                // This allows the annotated method to be private.
                method.setAccessible(true);
                this.method =method;
                this.isResumeRun =refreshMethod.run();
                break;
            }
        }
    }

    private void invoke() {
        try {
            // The method is called with no arguments, so it must declare no parameters.
            this.method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty-state view shown when the first page has no rows; subclasses can override it.
     */
    protected View blankView(){
        return new TextView(this);
    }

    protected void setListData(List<D> data){
        setListData(data,this.adapter);
    }

    /**
     * Worked cases: page 1 with 3 rows replaces the contents; page 1 with null or an empty list
     * clears the rows and shows blankView; page 2 with 5 rows removes the empty view and appends
     * them; a later page with no rows keeps the current rows.
     */
    protected <E> void setListData(List<E> data, BaseQuickAdapter<E,BaseViewHolder> adapter){
        if(page==1) {
            if (data!=null) {
                if(data.size()>0) {
                    adapter.setList(data);
                } else {
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(blankView());
                }
            } else {
                adapter.setNewInstance(null);
                adapter.setEmptyView(blankView());
            }
        } else {
            if(data!=null && data.size()>0){
                adapter.removeEmptyView();
                adapter.addData(data);
            } else {
                if(adapter.getData().size()>0){
                    adapter.removeEmptyView();
                }
            }
        }
        // Both finish calls run on every path, so the indicator stops whichever gesture started
        // the load.
        this.refreshLy.finishRefresh();
        this.refreshLy.finishLoadMore();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.page =1;
        invoke();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before invoke, so the annotated method reads the new number through
        // getCurrent.
        this.page++;
        invoke();
    }

    /**
     * 手动刷新方法
     */
    protected void refresh(){
        // Does the same as onRefresh, for use from code where there is no RefreshLayout argument.
        this.page =1;
        invoke();
    }

    /**
     * 获取当前页
     */
    @Override
    public int getCurrent() {
        return page;
    }

    /**
     * 获取显示条数
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    public List<D> getData(){
        // Returns the adapter's own data list.
        return this.adapter.getData();
    }

    protected void notifyDataSetChanged(){
        this.adapter.notifyDataSetChanged();
    }
}
