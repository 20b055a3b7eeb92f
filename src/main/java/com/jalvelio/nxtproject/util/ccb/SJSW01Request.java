/*
 * Request for transaction code SJSW01: ten string fields carry the parameter annotation, and the
 * constructor binds SJSW01Response as the reply type.
 */
package com.jalvelio.nxtproject.util.ccb;

import com.symetor.sdk.a.q;
import com.symetor.sdk.transaction.OutreachRequest;

public class SJSW01Request extends OutreachRequest<SJSW01Response> {

	@q.Parameter
	public String Svc_ID;
	@q.Parameter
	public String TrdPt_Pltfrm_OrCd;
	@q.Parameter
	public String Txn_Fcn_No;
	@q.Parameter
	public String Cptl_AccNo;
	@q.Parameter
	public String Cst_MblPh_No;
	@q.Parameter
	public String Crdt_TpCd;
	@q.Parameter
	public String Crdt_No;
	@q.Parameter
	public String Cst_AccNo_ShrtNm;
	@q.Parameter
	public String TrdPCt_ID_ID;
	@q.Parameter
	public String BRANCHID;

	
	/**
	 * The response class and transaction code are fixed here, so callers only fill in the fields.
	 */
	public SJSW01Request() {
		super(SJSW01Response.class);
		setTxCode("SJSW01");
	}

	@Override
	public String toString() {
		// Every field is printed, and unset ones appear as 'null'.
		return "SJSW01Request{" +
				"Svc_ID='" + Svc_ID + '\'' +
				", TrdPt_Pltfrm_OrCd='" + TrdPt_Pltfrm_OrCd + '\'' +
				", Txn_Fcn_No='" + Txn_Fcn_No + '\'' +
				", Cptl_AccNo='" + Cptl_AccNo + '\'' +
				", Cst_MblPh_No='" + Cst_MblPh_No + '\'' +
				", Crdt_TpCd='" + Crdt_TpCd + '\'' +
				", Crdt_No='" + Crdt_No + '\'' +
				", Cst_AccNo_ShrtNm='" + Cst_AccNo_ShrtNm + '\'' +
				", TrdPCt_ID_ID='" + TrdPCt_ID_ID + '\'' +
				", BRANCHID='" + BRANCHID + '\'' +
				'}';
	}
}
