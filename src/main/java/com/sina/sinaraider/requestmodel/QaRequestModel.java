package com.sina.sinaraider.requestmodel;

/**
 * Parameters of the money and relation requests (pay, order, follow, attention, notices): the
 * other user (uid), pay type, note (mark), amount in fen, order number, gesture code, pay way and
 * the action asked for; the content of a question or an answer.
 */
public class QaRequestModel extends BaseRequestModel {

	private static final long serialVersionUID = 1L;

	/**
	 * type, payWay and action are Integer: null until set, and the int setters cannot clear them.
	 */
	private Integer type;
	private String mark;
	/**
	 * Amount in fen as a string, so 12.50 yuan is sent as 1250.
	 */
	private String money;
	private String orderNo;
	private String gestureCode;
	private Integer payWay;
	/**
	 * Separate from the constructor's action string, which the base class gets.
	 */
	private Integer action;
	private String content;

	public QaRequestModel(String serverUrl, String action) {
		super(serverUrl, action);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setGestureCode(String gestureCode) {
		this.gestureCode = gestureCode;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
