/*
 * Declares the billing operations: entry for a game, channel and product type; prompt content per
 * user; SP billing status; the card list; running a billing request or a card billing request; and
 * exit. Asynchronous outcomes go to an Icallback.
 */
package com.evteza.payment.imp;

import com.evteza.payment.client.data.ClientCardInfo;
import com.evteza.payment.client.data.ClientCardInputInfo;
import com.evteza.payment.client.data.ClientPromptContent;
import com.evteza.payment.util.ConfigInfo;

import java.util.List;

public interface IBill {
  
  public void andClientEntry(int gameId, int channelId,
      ConfigInfo.EnumProductType producttype,Icallback callback);
  
  public ClientPromptContent andClientPromptContent(int userId);

  public ConfigInfo.ENUM_NOTIFY_CODE andClientGetSpBillingAllowStatus();
  
  public List<ClientCardInfo> andClientGetCardInfo();
  
  public void andClientExecuteBilling(String serviceCode, int index, 
      int userId, int feeId, int feeamount, Icallback billCallback);
  
  public void andBillingCard(String cardname, int feeid, int feeamount, 
      int extoffer, ClientCardInputInfo ClientInputInfo, 
      Icallback andBillCallback);
  
  public void andClientExit();
}
