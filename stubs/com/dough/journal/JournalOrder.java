// Replacement for the framework's journal order: an order as the trade journal records it.
package com.dough.journal;

import com.dough.model.BaseModel;
import com.dough.trade.model.OrderStatusState;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.TimeInForce;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class JournalOrder extends BaseModel {
    private Integer id;
    private String accountCdi;
    private TimeInForce expiration;
    private Date expDate;
    private OrderType orderType;
    private double price;
    private String priceString;
    private String strategy;
    private List<String> tags;
    private String brokerage;
    private String tdaOrderId;
    private String twOrderId;
    private String source;
    private OrderStatusState status;
    private Date placedAt;
    private Date submittedAt;
    private Date executedAt;
    private Date filledAt;
    private Date cancelledAt;
    private Date rejectedAt;
    private List<JournalOrderLeg> legs;
    private List<JournalOrderPricingSnapshot> pricingSnapshots;
    private String orderXml;
    private String brokerErrorMessage;
}
