/*
 * Builds a ClientResponseData from a SAX parse of an XML response. startElement creates the
 * response, list and item objects and records the current tag name. characters buffers the text of
 * known tags, and endElement converts that text and stores it on the response or on the current
 * item. A fee or card item is appended to its list when its sortno or cardname tag closes, so
 * those tags end an item. After parsing, getClientResponseBillStrategyData hands back the result,
 * which is null if no rsp element was seen.
 */
package com.evteza.payment.client.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClientResponseHander extends DefaultHandler{
  /**
   * Stays null until an rsp element starts; while it is null, characters drops all text and most
   * endElement branches are skipped.
   */
  private ClientResponseData responseBillStrategyData;
  /**
   * Created only when a carditemlist element starts; closing cardname appends to it.
   */
  private List<ClientCardInfo> carditems;
  /**
   * Created only when a feeitemlist element starts; closing sortno appends to it.
   */
  private List<ClientFeeInfo> feeitems;
  /**
   * Fee item being filled; a new one is made at each feeitem start tag, and it is this object that
   * closing sortno adds to feeitems.
   */
  private ClientFeeInfo feeItem;
  private ClientCardInfo cardItem;
  /**
   * Name of the element most recently started, cleared to null by every end tag, so text between a
   * closing tag and the next opening tag is never buffered.
   */
  private String tempString;
  /**
   * Text collected for the current element; characters appends because a parser may deliver one
   * element's text in several calls, and endElement empties it.
   */
  private String temp = "";
  
  private final static String rsp = "rsp";
  private final static String type = "type";
  private final static String serverurl ="serverurl";
  private final static String result = "result";
  private final static String result_str = "result_str";
  private final static String productlimit = "productlimit";
  private final static String spfeelimit = "spfeelimit";
  private final static String isblack = "isblack";
  private final static String isspfee = "isspfee";
  private final static String iscardfee = "iscardfee";
  /**
   * Tag feeitems carries the fee count, not the fee list; the list tag is feeitemlist.
   */
  private final static String feecount = "feeitems";
  private final static String feeitemlist = "feeitemlist";
  private final static String feeitem = "feeitem";
  private final static String feeid = "feeid";
  private final static String feeamount = "feeamount";
  private final static String iswindow = "iswindow";
  private final static String windowcontent = "windowcontent";
  private final static String sortno = "sortno";
  /**
   * Likewise, carditems holds the card count, while the cards themselves are read from
   * carditemlist.
   */
  private final static String cardcount = "carditems";
  private final static String carditemlist = "carditemlist";
  private final static String carditem = "carditem";
  private final static String cardtype = "cardtype";
  private final static String cardamount = "cardamount";
  private final static String cardname = "cardname";  
  private final static String phonenumb = "phonenumb";
  /**
   * Tags s and msg feed the same setters as result and result_str, so whichever tag of a pair
   * closes last sets the value.
   */
  private final static String s = "s";
  private final static String msg = "msg";
  
  @Override
  public void characters(char[] ch, int start, int length)
      throws SAXException {
    if(responseBillStrategyData != null){
      String valueString = new String(ch, start, length);
      // Container tags such as feeitem are listed too, so whitespace after their start tag stays
      // in temp until trim removes it. Example: <feeitem>\n  <feeid>12 leaves temp as "\n  12",
      // which is stored as 12.
      if (type.equals(tempString)){
        temp += valueString;
      }
      else if (serverurl.equals(tempString)){
        temp += valueString;
      } 
      else if (result.equals(tempString)){
        temp += valueString;
      } 
      else if (result_str.equals(tempString)){
        temp += valueString;
      } 
      else if (productlimit.equals(tempString)){
        temp += valueString;
      } 
      else if (spfeelimit.equals(tempString)){
        temp += valueString;
      } 
      else if (isblack.equals(tempString)){
        temp += valueString;
      } 
      else if (isspfee.equals(tempString)){
        temp += valueString;
      } 
      else if (iscardfee.equals(tempString)){
        temp += valueString;
      } 
      else if (feecount.equals(tempString)){
        temp += valueString;
      } 
      else if (feeitemlist.equals(tempString)){
        temp += valueString;
      } 
      else if (feeitem.equals(tempString)){
        temp += valueString;
      } 
      else if (feeid.equals(tempString)){
        temp += valueString;
      } 
      else if (feeamount.equals(tempString)){
        temp += valueString;
      } 
      else if (iswindow.equals(tempString)){
        temp += valueString;
      } 
      else if (windowcontent.equals(tempString)){
        temp += valueString;
      } 
      else if (sortno.equals(tempString)){
        temp += valueString;
      } 
      else if (cardcount.equals(tempString)){
        temp += valueString;
      } 
      else if (carditemlist.equals(tempString)){
        temp += valueString;
      } 
      else if (carditem.equals(tempString)){
        temp += valueString;
      } 
      else if (cardtype.equals(tempString)){
        temp += valueString;
      } 
      else if (cardamount.equals(tempString)){
        temp += valueString;
      } 
      else if (cardname.equals(tempString)){
        temp += valueString;
      } 
      else if (s.equals(tempString)){
        temp += valueString;
      } 
      else if (msg.equals(tempString)){
        temp += valueString;
      } 
      else if (phonenumb.equals(tempString)){
        temp += valueString;
      } 
    }
  }
  
  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    // Starting rsp creates the response object, which turns on buffering and storing.
    if(localName.equals("rsp")){
      responseBillStrategyData = new ClientResponseData();
    }
    else if(localName.equals("feeitemlist")){
      feeitems = new ArrayList<ClientFeeInfo>();
    }
    else if(localName.equals("carditemlist")){
      carditems =new ArrayList<ClientCardInfo>();
    }
    else if(localName.equals("feeitem")){
      feeItem = new ClientFeeInfo();
    }
    else if(localName.equals("carditem")){
      cardItem = new ClientCardInfo();
    }    
    // Recorded for every element, including unlisted ones, whose text characters then ignores.
    tempString = localName;
  }

  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    // Branches test tempString, not localName: every end tag clears tempString, so a branch is
    // reached only by an end tag with no other end tag since its element started, and closing
    // container tags fall through. Empty text or the literal "null" leaves the field unset.
    if(type.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setType(temp.trim());
    }
    else if(serverurl.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setServerurl(temp.trim());
    }
    else if(result.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      // Integer.parseInt throws NumberFormatException on non-numeric text, which escapes
      // endElement and stops the parse.
      responseBillStrategyData.setResult(Integer.parseInt(temp.trim()));
    } 
    else if(result_str.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setResult_str(temp.trim());
    } 
    else if(productlimit.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setProductlimit(Integer.parseInt(temp.trim()));
    } 
    else if(spfeelimit.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setSpfeelimit(Integer.parseInt(temp.trim()));
    } 
    else if(isblack.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setIsblack(Integer.parseInt(temp.trim()));
    } 
    else if(isspfee.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setIsspfee(Integer.parseInt(temp.trim()));
    } 
    else if(iscardfee.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setIscardfee(Integer.parseInt(temp.trim()));
    } 
    else if(feecount.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setFeecount(Integer.parseInt(temp.trim()));
    } 
    else if(feeid.equals(tempString) && feeItem != null && !temp.equals("null") && temp.length() != 0){
      feeItem.setFeeId(Integer.parseInt(temp.trim()));
    } 
    else if(feeamount.equals(tempString) && feeItem != null && !temp.equals("null") && temp.length() != 0){
      feeItem.setFeeamount(Integer.parseInt(temp.trim()));
    } 
    else if(iswindow.equals(tempString) && feeItem != null && !temp.equals("null") && temp.length() != 0){
      feeItem.setIswindow(Integer.parseInt(temp.trim()));
    } 
    else if(windowcontent.equals(tempString) && feeItem != null && !temp.equals("null") && temp.length() != 0){
      feeItem.setWindowcontent(temp.trim());
    } 
    else if(sortno.equals(tempString) && feeItem != null && responseBillStrategyData != null && feeitems != null){
      if (!temp.equals("null") && temp.length() != 0)
        feeItem.setSortno(Integer.parseInt(temp.trim()));
      feeitems.add(feeItem);
      responseBillStrategyData.setFeeitems(feeitems);
    } 
    else if(cardcount.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setCardcount(Integer.parseInt(temp.trim()));
    } 
    else if(cardtype.equals(tempString) && cardItem != null && !temp.equals("null") && temp.length() != 0){
      cardItem.setType(Integer.parseInt(temp.trim()));
    } 
    else if(cardamount.equals(tempString) && cardItem != null && !temp.equals("null") && temp.length() != 0){
      cardItem.setCardamount(temp.trim());
    } 
    else if (cardname.equals(tempString) && cardItem != null && responseBillStrategyData != null && carditems != null){
      if (!temp.equals("null") && temp.length() != 0)
        cardItem.setCardname(temp.trim());
      carditems.add(cardItem);
      responseBillStrategyData.setCarditems(carditems);
    }
    else if(s.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setResult(Integer.parseInt(temp.trim()));
    } 
    else if(msg.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setResult_str(temp.trim());
    } 
    else if(phonenumb.equals(tempString) && responseBillStrategyData != null && !temp.equals("null") && temp.length() != 0){
      responseBillStrategyData.setPhonenumb(temp.trim());
    }
    // Reset after every end tag so the next element's text starts empty.
    temp = "";
    tempString = null;
  }
  
  /**
   * Returns the object created at the rsp start tag, or null if none was seen.
   */
  public ClientResponseData getClientResponseBillStrategyData(){
    return responseBillStrategyData;
  }
}
