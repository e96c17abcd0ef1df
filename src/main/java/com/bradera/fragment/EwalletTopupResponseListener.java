/*
 * Turns each topup response from the service into UI on the topup fragment. onResponse switches on
 * the operation, pairing the ewallet and indomog forms of each payment channel. Most channels
 * build a result dialog whose OK button gets a channel-specific listener: on error it only
 * dismisses the dialog, and on success it dismisses the dialog and finishes the activity. The
 * credit card, account and KlikPay channels instead open r.accountNumber in a browser on success.
 * Two pre-steps feed later work: the pre-intman step fills an input field, and the pre-transfer
 * step stores bank data on the fragment and submits the bank transfer whose result message reads
 * that data.
 */
package com.bradera.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.indomog.EwalletOperation;
import com.bradera.indomog.IndomogResponse;
import com.bradera.indomog.PaymentRequest;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.ResultCode;
import com.bradera.service.ServiceErrorCode;
import com.dkm.imes.R;

public final class EwalletTopupResponseListener extends CatfishEmptyListener
{
	/**
	 * Fragment whose activity, progress dialog, input field and transfer fields the branches read
	 * or write; the dialog button listeners also reach the activity through this field.
	 */
	final EwalletTopupFragment fragment;
	
	public EwalletTopupResponseListener(EwalletTopupFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public final void onResponse(IndomogResponse r, EwalletOperation op)
	{
		// Cases are grouped in pairs so the ewallet and indomog forms of one channel share a
		// branch; any operation not listed falls to default and is ignored.
		switch(op)
		{
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_INTMAN:
		case INDOMOG_TOPUP_INTMAN:
		{
			// Each branch builds a fresh dialog on the activity and inflates the shared confirm
			// layout, so the same view ids are found in every case.
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			// The exit button is hidden, so the process button, relabelled as OK, is the single
			// button shown.
			exit_btn.setVisibility(View.GONE);
			
			// Only CATFISHRESTAPI_SUCCESS counts as success; any other result code takes the error
			// branch.
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// The localized prefix is joined to r.message with no separator, so the message
				// text follows the prefix directly.
				confirm_tv.setText(fragment.getString(R.string.ewallet_topup_success_evoucher) + r.message);
				confirm_btn.setOnClickListener(new IntmanSuccessFinishListener(this, topupConfirmDialog));
			}
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new IntmanErrorDismissListener(this, topupConfirmDialog));
			}
			
			// The progress dialog is dismissed just before the result dialog is shown, so the two
			// are not on screen together.
			fragment.progressDialog.dismiss();
			topupConfirmDialog.show();
		}
		break;
		
		case EWALLET_TOPUP_VIA_INDOMOG_VOUCHER:
		case INDOMOG_TOPUP_EVOUCHER:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				confirm_tv.setText(fragment.getString(R.string.ewallet_topup_success_evoucher) + r.message);
				confirm_btn.setOnClickListener(new EvoucherSuccessFinishListener(this, topupConfirmDialog));
			}
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new EvoucherErrorDismissListener(this, topupConfirmDialog));
			}
			
			fragment.progressDialog.dismiss();
			topupConfirmDialog.show();
		}
		break;
		
		case INDOMOG_TOPUP_CC:
		case EWALLET_TOPUP_VIA_INDOMOG_CREDIT_CARD:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			// On success r.accountNumber is parsed as a URI and opened in a browser; the dialog
			// built above is not shown, and the activity stays open.
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// Open the payment page in a browser
				Intent webSite = new Intent(Intent.ACTION_VIEW, Uri.parse(r.accountNumber));
				fragment.startActivity(webSite);
			}
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				topupConfirmDialog.show();
				confirm_btn.setOnClickListener(new CreditCardErrorDismissListener(this,topupConfirmDialog));
			}
			
			fragment.progressDialog.dismiss();
			
		}
		break;
		
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_SMSMAN:
		case INDOMOG_TOPUP_SMSMAN:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// The SMS channel shows r.reference alone as the dialog text, with no localized
				// prefix.
				confirm_tv.setText(r.reference);
				confirm_btn.setOnClickListener(new SmsmanSuccessFinishListener(this,topupConfirmDialog));
			}
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new SmsmanErrorDismissListener(this,topupConfirmDialog));
			}
			
			fragment.progressDialog.dismiss();
			
			topupConfirmDialog.show();
		}
		break;
		
		case EWALLET_TOPUP_VIA_INDOMOG_ACCOUNT:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				Intent indomogAccount = new Intent(Intent.ACTION_VIEW, Uri.parse(r.accountNumber));
				fragment.startActivity(indomogAccount);
				// Unlike the credit card and KlikPay branches, the account branch also finishes
				// the activity right after launching the browser, which closes the topup screen.
				fragment.activity.finish();
			}
			else
			{
				topupConfirmDialog.show();
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new AccountErrorDismissListener(this, topupConfirmDialog));
			}
			
			fragment.progressDialog.dismiss();
		}
		break;
		
		case INDOMOG_TOPUP_KLIKPAY:
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKPAY:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// KlikPay success opens r.accountNumber in a browser and, like credit card, keeps
				// the activity open.
				Intent klikpayWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse(r.accountNumber));
				
				fragment.startActivity(klikpayWebsite);
			}
			
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new KlikpayErrorDismissListener(this, topupConfirmDialog));
				
				topupConfirmDialog.show();
			}
			
			fragment.progressDialog.dismiss();
		}
		break;
		
		case INDOMOG_TOPUP_KLIKBCA:
		case EWALLET_TOPUP_VIA_INDOMOG_EBANKING_KLIKBCA:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// KlikBCA, like SMS, shows only r.reference on success.
				confirm_tv.setText(r.reference);
				confirm_btn.setOnClickListener(new KlikbcaSuccessFinishListener(this, topupConfirmDialog));
			}
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new KlikbcaErrorDismissListener(this, topupConfirmDialog));
			}
			
			fragment.progressDialog.dismiss();
			
			topupConfirmDialog.show();
		}
		break;
		
		case INDOMOG_TOPUP_PRE_INTMAN:
		{
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				fragment.progressDialog.dismiss();
				
				// The pre-intman step shows no dialog: on success the request id is written into
				// the fragment's topupInput5 field; on failure the whole activity is closed.
				fragment.topupInput5.setText(r.requestId);
			}
			else
			{
				fragment.progressDialog.dismiss();
				
				fragment.activity.finish();
			}
		}
		break;
		
		case INDOMOG_TOPUP_PRE_TRANSFER:
		{
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// The transfer result message in the bank transfer case reads these two fields, so
				// that message shows whatever the last successful pre-transfer stored here.
				fragment.selectedTransfer = r.description2;
				fragment.selectedPayment = r.transactionId;
				
				// Rebuild the product from the activity extras and submit the transfer topup
				PaymentRequest payreq = new PaymentRequest();
				
				// The product is rebuilt from the activity's intent extras; the keys match the
				// ones ProductItemClickListener puts on the intent.
				payreq.productId = fragment.activity.getIntent().getExtras().getString("bradera_product_id");
				payreq.productDetail = fragment.activity.getIntent().getExtras().getString("bradera_product_detail");
				payreq.productName = fragment.activity.getIntent().getExtras().getString("bradera_product_name");
				// The price extra is a string: Integer.parseInt turns "15000" into 15000, while a
				// value such as "15.000" or a missing extra throws NumberFormatException.
				payreq.productPrice = Integer.parseInt(fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
				payreq.productDescription = fragment.activity.getIntent().getExtras().getString("bradera_product_description");
				payreq.productType = fragment.activity.getIntent().getExtras().getString("bradera_product_type");
				
				
				// The parsed price goes both inside payreq and as its own amount argument,
				// together with the presenter, the transfer mode and r.description2; the progress
				// dialog is left showing on this path.
				fragment.service.topUpViaBankTransfer(this.fragment.presenter, payreq, payreq.productPrice, this.fragment.transferMode, r.description2);
			}
			else
			{
				// A failed pre-transfer closes the activity instead of showing a dialog.
				fragment.progressDialog.dismiss();
				
				fragment.activity.finish();
			}
		}
		break;
		
		case EWALLET_TOPUP_VIA_INDOMOG_BANK_TRANSFER:
		case INDOMOG_TOPUP_TRANSFER:
		{
			final Dialog topupConfirmDialog = new Dialog(fragment.activity);
			topupConfirmDialog.setContentView(R.layout.ewallet_topup_confirm_dialog);
			topupConfirmDialog.setTitle(R.string.bradera_ewallet_topup);
			
			final Button confirm_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_process);
			confirm_btn.setText(R.string.ok_button_title);
			final TextView confirm_tv = (TextView)topupConfirmDialog.findViewById(R.id.tv_ewallet_topup_confirm_message);
			final Button exit_btn = (Button)topupConfirmDialog.findViewById(R.id.btn_ewallet_topup_confirm_exit);
			exit_btn.setVisibility(View.GONE);
			
			if(r.result == ResultCode.CATFISHRESTAPI_SUCCESS)
			{
				// The message has three lines: the transfer label, " : " and selectedTransfer; the
				// payment label and selectedPayment; the amount label and " Rp. " followed by the
				// raw price extra, so an extra of "15000" shows as "Rp. 15000".
				confirm_tv.setText(fragment.getString(R.string.ewallet_bank_transfer_message) + " : " + fragment.selectedTransfer + "\n" + 
						fragment.getString(R.string.ewallet_bank_transfer_message_2) + " " + fragment.selectedPayment + "\n" +
						fragment.getString(R.string.ewallet_bank_transfer_message_3) + " Rp. " + fragment.activity.getIntent().getExtras().getString("bradera_product_price"));
				confirm_btn.setOnClickListener(new TransferSuccessFinishListener(this, topupConfirmDialog));
			}
			else
			{
				confirm_tv.setText(R.string.ewallet_topup_error);
				confirm_btn.setOnClickListener(new TransferErrorDismissListener(this, topupConfirmDialog));
			}
			
			fragment.progressDialog.dismiss();
			
			topupConfirmDialog.show();
		}
		break;
		
		default:
		break;
		}
	}
	
	/**
	 * Errors close the progress dialog and show the generic topup error message.
	 */
	@Override
	public final void onError(String m, ServiceErrorCode rc)
	{
		// Neither m nor rc reaches the user; every error gives the same long toast on the
		// activity.
		fragment.progressDialog.dismiss();
		Toast.makeText(fragment.activity, R.string.ewallet_topup_error, Toast.LENGTH_LONG).show();
	}
}
