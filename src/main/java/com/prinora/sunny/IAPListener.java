/*
 * Receives results from the mm.purchasesdk billing SDK and passes them to the game activity.
 * onBillingFinish counts a purchase as successful only when the code is 102 or 104 and the info
 * map is non-null. It reads the last digit of the returned Paycode as an index and turns it into a
 * fuel amount with the activity's getFuelNumByIndex. It then reports that amount as a string
 * through paySuccess or payFail. Query and unsubscribe results are only formatted or printed, and
 * the download and apply hooks do nothing. The activity hands this same instance to both
 * Purchase.init and Purchase.order.
 */
package com.prinora.sunny;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 计费支付回调实现类，判断每次支付的结果，并通知客户端
 */
public class IAPListener implements OnPurchaseListener{ 
    private final String TAG = "IAPListener";//Debug Tag
    /**
     * Held as the concrete activity type because paySuccess, payFail and getFuelNumByIndex are
     * defined there, not on Context.
     */
    private UnityPlayerNativeActivity  context;
    
    /**
     * The context must be a UnityPlayerNativeActivity; any other Context makes the cast below
     * throw ClassCastException.
     */
    public IAPListener(Context context) {
            super();
            this.context=(UnityPlayerNativeActivity)context;
    }

    @Override
    public void onAfterApply() {
  
    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeApply() {
      
    }

    @Override
    public void onBeforeDownload() {
       
    }

      /* 
       * 初始化接口的回调函数。 
       * @param error  初始化状态码
       */
    @Override
    public void onInitFinish(int error) {
        Log.d(TAG, "Init finish, status code = " + error);
    }

    /**
     * 计费返回结果回调函数，支付结束后会调用onBillingFinish()函数，函数参数包含支付结果及结果描述
     * payCode ==（102|104）表示支付成功，其他值表示支付失败
     * Paycode 的最后一位为支付指令索引，用于换算对应的油量
     * 如 payCode ==（102|104），但是 extraInfo ==null，按支付失败处理
     * @param payCode 交易订单结果返回码，判断订购是否成功的标志，102|104，表示支付成功。
     * @param extraInfo 交易信息
     */
      @Override
      public void onBillingFinish(int payCode, java.util.HashMap extraInfo) {
          String ret = "订购结果：订购成功";
          // Stays 0 unless a Paycode is read, and getFuelNumByIndex(0) returns 0, so both failure
          // branches report "0" to the game.
          int payIndex=0;
          // A success code alone is not enough: with a null extraInfo the result goes to the
          // payFail branch instead.
          if (payCode == 102 || payCode == 104) {
                if (extraInfo != null) {
                        // Each extra field is appended to ret only if it is present and not blank;
                        // ret is only printed to standard output.
                        String leftDay = (String) extraInfo.get("LeftDay");
                        if (leftDay != null && leftDay.trim().length() != 0) {
                                ret += (",剩余时间 ： " + leftDay);
                        }

                        String orderID = (String) extraInfo.get("OrderId");
                        if (orderID != null && orderID.trim().length() != 0) {
                          ret += (",OrderID ： " + orderID);
                        }

                        String paycode = (String) extraInfo.get("Paycode");
                        if (paycode != null && paycode.trim().length() != 0) {
                          ret += (",Paycode:" + paycode);
                          // The last character must be a digit, or Integer.parseInt throws.
                          // Example: a Paycode ending in "3" gives payIndex 3, which
                          // getFuelNumByIndex maps to 45.
                          payIndex=Integer.parseInt(paycode.substring(paycode.length()-1));
                        }

                        String tradeID = (String) extraInfo.get("TradeID");
                        if (tradeID != null && tradeID.trim().length() != 0) {
                          ret += (",tradeID:" + tradeID);
                        }
                        
                        String orderType = (String) extraInfo.get("OrderType");
                        if (orderType != null && orderType.trim().length() != 0) {
                          ret += (",ORDERTYPE:" + orderType);
                        }
                       
                      //【地方1】：用户购买道具成功，通知客户端
                        context.paySuccess(String.valueOf(context.getFuelNumByIndex(payIndex)));
                        System.out.println("paySuccess: data"+ret+payCode);
                } else {
                  //【地方2】：付费成功，但是HashMap为空，按支付失败通知客户端
                       context.payFail(String.valueOf(context.getFuelNumByIndex(payIndex)));
                       System.out.println("paySuccess: no data"+payCode);
                }
        } else {

      //【地方3】：支付失败，通知客户端
              System.out.println("payFail:"+payCode);
               // payIndex is always 0 on this path, so the game receives "0".
               context.payFail(String.valueOf(context.getFuelNumByIndex(payIndex)));
        }
        System.out.println("pay over");
      }
        
      /**
       * 查询接口的回调函数。
       * @param responseCode 查询结果返回码，101表示该商品已购买。
       * @param extraInfo 查询返回的交易信息
       */  
      @Override
      public void onQueryFinish(int responseCode, java.util.HashMap extraInfo) {
              Log.d(TAG, "license finish, status code = " + responseCode);
              String ret = "查询成功,该商品已购买";
              // Only code 101 reads extraInfo; any other code gets its text from
              // Purchase.getReason.
              if (responseCode != 101) {
                ret = "查询结果：" + Purchase.getReason(responseCode);
              } else {
                String leftDay = (String) extraInfo.get("LeftDay");
                if (leftDay != null && leftDay.trim().length() != 0) {
                  ret += (",剩余时间 ： " + leftDay);
                }

                String orderID = (String) extraInfo.get("OrderId");
                if (orderID != null && orderID.trim().length() != 0) {
                  ret += (",OrderID ： " + orderID);
                }

                String paycode = (String) extraInfo.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                  ret += (",Paycode:" + paycode);
                }
              }
      }
      
        /**
         * 退订接口的回调函数。 
         * @param MMReturnCode 退订状态码
         */
        @Override
        public void onUnsubscribeFinish(int MMReturnCode) {
                String ret = "退订结果：" + Purchase.getReason(MMReturnCode);
                System.out.println(ret);
        }
}
