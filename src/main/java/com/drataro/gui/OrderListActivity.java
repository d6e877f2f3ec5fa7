/*
 * Shows a paged list of orders, either all or only today's as chosen by an intent extra, and keeps
 * it in step with local broadcasts. onCreate reads the list type, builds the list with a
 * tap-to-load-more footer and requests page 1; the response listener appends each page to
 * mOrderList, advances the page counters, sets the footer mode and switches between the list and
 * the empty view. The broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * patches or removes entries in that same list through update(). Tapping an order opens a detail
 * screen picked by the order's status.
 */
package com.drataro.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvidor.didi.base.BaseApplication;
import com.garvidor.didi.base.RawActivity;
import com.garvidor.didi.util.TextUtil;
import com.drataro.R;
import com.drataro.database.OrderHelper;
import com.drataro.manager.OrderManager;
import com.drataro.model.Order;
import com.drataro.model.OrderList;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.drataro.view.CommonLoadMoreView;
import com.drataro.view.adaption.OrderListAdapter;

import java.util.ArrayList;

/**
 *  订单列表
 */
public class OrderListActivity extends RawActivity implements AdapterView.OnItemClickListener {

	/**
	 * Intent extra read in onCreate; when it is absent the list type falls back to ORDER_LIST_ALL.
	 */
	public static final String KEY_ORDER_LIST_TYPE = "order_list_type";
	/**
	 *  获取全部订单
	 */
	public static final int ORDER_LIST_ALL = 1;
	/**
	 *  获取今日订单
	 */
	public static final int ORDER_LIST_TODAY = 2;
	/**
	 * Sent with every request and also used as the short-page threshold in the response listener.
	 */
	private static final int PAGE_SIZE = 10;
	
	private ListView mListView;
	private View mLoading;
	private OrderListAdapter mAdapter;
	/**
	 * The one list the adapter is built over; the response listener, the receiver, update() and
	 * onItemClick all read or change it.
	 */
	private ArrayList<Order> mOrderList = new ArrayList<Order>();
	private CommonLoadMoreView mLoadMoreView;
	/**
	 * Last page that came back with data; -1 until then, and loadMoreOrders asks for mPageNo + 1.
	 */
	private int mPageNo = -1;
	/**
	 * Page number of the request in flight; starts at 1 for the first load.
	 */
	private int mRequestPageNo = 1;
	/**
	 * Page count reported by the server; -1 means not yet known, which turns off the bound check
	 * in loadMoreOrders.
	 */
	private int mMaxPage = -1;
	/**
	 *  订单列表类型，默认是全部订单列表
	 */
	private int mOrderListType;
	private View mNoOrderEmptyView;
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			
			String gotAction = intent.getAction();
			if ("ACTION_UPDATE_ORDER_INFO".equals(gotAction)) {
				// A missing event gives -1, which matches neither case in update(), so only the
				// adapter refresh runs.
				int event = intent.getIntExtra("ORDER_EVENT", -1);
				
				Order orderInfo = null;
				
				// A full order as JSON takes precedence; without it the order id plus optional
				// status extras are used.
				String orderStr = intent.getStringExtra("params_order_info");
				if (!TextUtil.isEmpty(orderStr)) {
					orderInfo = Order.fromJson(orderStr);
				} else {
					String orderId = intent.getStringExtra("params_oid");
					if (TextUtil.isEmpty(orderId)) {
						return;
					}
					
					int orderStatus = intent.getIntExtra("params_order_stauts", -1);
					int orderPayStatus = intent.getIntExtra("params_order_pay_stauts", -1);
					
					// Patches the listed order in place, and -1 means leave that field as is. If
					// the id is not in the list, orderInfo stays null and update() does nothing.
					orderInfo = contains(orderId);
					if (orderInfo != null) {
						if (orderStatus != -1) {
							orderInfo.mStatus = orderStatus;
						}
						if (orderPayStatus != -1) {
							orderInfo.mPayStatus = orderPayStatus;
						}
					}
				}
				
				update(orderInfo, event);
			}
		}
	};
	
	private ResponseListener<OrderList> mGetOrderListListener = new ResponseListener<OrderList>() {

		@Override
		public void onReceiveResponse(OrderList response) {
			if (response.isAvailable()) {
				mMaxPage = response.getMaxPage();
				if (!response.isEmpty()) {
					mOrderList.addAll(response.getOrderList());
					mLoadMoreView.setNormalMode();
					
					// Advances only on a non-empty page. If page 2 comes back empty, mPageNo stays
					// 1 and the next footer tap asks for page 2 again.
					mPageNo = mRequestPageNo;
				} else {
					mLoadMoreView.setNoDataMode();
				}
				
				// With a max page of 3 and page 3 just loaded, the footer shows no-data even
				// though orders arrived.
				if (mMaxPage == mRequestPageNo) {
					mLoadMoreView.setNoDataMode();
				}
			}
			
			// A page shorter than PAGE_SIZE (for example 7 of 10) is taken as the last one, and
			// the footer is removed permanently. This check runs only when the response is
			// available; otherwise the footer stays so the page can be requested again.
			if (!response.isAvailable()) {
				// Resets the footer from loading mode so the same page can be tapped for again.
				mLoadMoreView.setNormalMode();
			} else if (response.getSize() < PAGE_SIZE) {
				mListView.removeFooterView(mLoadMoreView.getLoadMoreView());
			}
			
			// The list stays INVISIBLE from initViews until this first decides between the list
			// and the empty view.
			if (mOrderList.size() > 0) {
				if (mListView.getVisibility() != View.VISIBLE) {
					mListView.setVisibility(View.VISIBLE);
				}
				mNoOrderEmptyView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.GONE);
				mNoOrderEmptyView.setVisibility(View.VISIBLE);
			}
			mAdapter.updateData(mOrderList);
			hideLoading();
		}

		@Override
		public void onError(int errorNo, String error) {
			// No page counter changes here, so the next footer tap asks for the same page again.
			mLoadMoreView.setNormalMode();
			mAdapter.notifyDataSetChanged();
			hideLoading();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		mOrderListType = getIntent().getIntExtra(KEY_ORDER_LIST_TYPE, ORDER_LIST_ALL);
		initViews();
		
		showLoading();
		requestOrderList();
		
		// Registered after initViews because a broadcast ends in mAdapter.updateData, which needs
		// the adapter to exist.
		IntentFilter filter = new IntentFilter(
				"ACTION_UPDATE_ORDER_INFO");
		
		LocalBroadcastManager.getInstance(
				this).registerReceiver(mReceiver, filter);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	private void initViews() {
		String title = getString(R.string.order_list_all);
		if (mOrderListType == ORDER_LIST_TODAY) {
			title = getString(R.string.order_list_today);
		}
		mTitleBar.setTitleHasBack(title, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.list);
		mLoading = findViewById(R.id.loading_frame);
		// The adapter gets the activity's own list, so changes to mOrderList show after updateData
		// or notifyDataSetChanged.
		mAdapter = new OrderListAdapter(BaseApplication.getAppContext(), mOrderList);
		mLoadMoreView = new CommonLoadMoreView(this);
		mLoadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Loading mode is left again in the response listener, in onError, or at once in
				// loadMoreOrders when past the last page.
				mLoadMoreView.setLoadingMode();
				loadMoreOrders();
			}
		});
		// Added before setAdapter, because older ListView versions accept footers only before an
		// adapter is set.
		mListView.addFooterView(mLoadMoreView.getLoadMoreView());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setVisibility(View.INVISIBLE);
		mNoOrderEmptyView = findViewById(R.id.empty_view);
	}
	
	/**
	 *  请求订单列表
	 */
	private void requestOrderList() {
		if (mOrderListType == ORDER_LIST_TODAY) {
			WalleRequestManager.getTodayOrderList(
					mRequestPageNo, PAGE_SIZE, mGetOrderListListener);
		} else {
			WalleRequestManager.getAllOrderList(
					mRequestPageNo, PAGE_SIZE, mGetOrderListListener);
		}
	}
	
	/**
	 *  加载更多订单
	 */
	private void loadMoreOrders() {
		// With mPageNo 2 this asks for page 3; if mMaxPage is 2, the footer goes to no-data with
		// no request.
		mRequestPageNo = mPageNo + 1;
		if (mMaxPage != -1 && mRequestPageNo > mMaxPage) {
			mLoadMoreView.setNoDataMode();
			hideLoading();
		} else {
			requestOrderList();
		}
	}
	
	/**
	 * 更新订单信息
	 * 
	 * @param order 包含要更新订单信息的订单
	 * @param event 操作的类型
	 */
	private void update(Order order, int event) {
		// Matches by Order.equals; indexOf uses equals as well and gives -1 when oldOrder is null.
		Order oldOrder = contains(order);
		int index = mOrderList.indexOf(oldOrder);
		if (oldOrder != null) {
			switch (event) {
			case OrderManager.ORDER_EVENT_UPDATE:
				if (index >= 0) {
					mOrderList.set(index, order);
				}
				break;
			case OrderManager.ORDER_EVENT_DELETE:
				// Removes the order both from the shown list and from the local database, keyed by
				// its order id.
				mOrderList.remove(oldOrder);
				OrderHelper.getInstance(this).delete(oldOrder.mOrderId);
				break;
			default:
				break;
			}
			// The adapter is refreshed only when a matching order was found.
			mAdapter.updateData(mOrderList);
		}
	}
	
	/**
	 * 判断列表中相同的订单
	 * 
	 * @param order 被验证的订单
	 * 
	 * @return 返回列表中相同的订单，否则为null
	 */
	private Order contains(Order order) {
		if (order == null) {
			return null;
		}
		if (mOrderList != null) {
			for (Order o : mOrderList) {
				if (o != null && o.equals(order)) {
					return o;
				}
			}
		} else {
			// A null list is replaced with an empty one, so later callers find a list, and null is
			// still returned.
			mOrderList = new ArrayList<Order>();
		}
		return null;
	}
	
	/**
	 * 根据指定订单号获取一个订单
	 * 
	 * @param orderId 被验证的订单号
	 * 
	 * @return 返回列表中相同的订单，否则为null
	 */
	private Order contains(String orderId) {
		// An empty id never matches; otherwise this is a linear search on mOrderId.
		if (TextUtil.isEmpty(orderId)) {
			return null;
		}
		if (mOrderList != null) {
			for (Order o : mOrderList) {
				if (o != null && orderId.equals(o.mOrderId)) {
					return o;
				}
			}
		} else {
			mOrderList = new ArrayList<Order>();
		}
		return null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row sits at position mOrderList.size(), so the upper bound keeps a footer tap
		// out of this path.
		if (position >= 0 && mOrderList != null && !mOrderList.isEmpty()
				&& position < mOrderList.size()) {
			Order orderInfo = mOrderList.get(position);
			if (orderInfo != null) {
				Intent intent = new Intent();
				switch (orderInfo.mStatus) {
				case Order.STATUS_PASSENGER_BREAK:
				case Order.STATUS_DRIVER_BREAK:
				case Order.STATUS_FAIL:
					intent.setClass(this, OrderCancelledDetailActivity.class);
					break;
				case Order.STATUS_PROCESSING:
					// Copies mStriveTime from the database copy onto the list entry before it is
					// sent on.
					Order localOrder = OrderHelper.getInstance(BaseApplication.getAppContext()).getOrder(orderInfo.mOrderId);
					if (localOrder != null) {
						orderInfo.mStriveTime = localOrder.mStriveTime;
					}
					intent.setClass(this, OrderGoPickActivity.class);
					break;
				default:
					intent.setClass(this, OrderDetailActivity.class);
					break;
				}
				// Uses the same extra keys as the broadcast handler, sending both the id and the
				// full order JSON.
				intent.putExtra("params_oid", orderInfo.mOrderId);
				intent.putExtra("params_order_info", orderInfo.toJson());
				startActivity(intent);
			}
		}
	}
	
	private void showLoading() {
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideLoading() {
		if (mLoading != null) {
			mLoading.setVisibility(View.GONE);
		}
	}
}
