/*
 * Collects a user's name and ID card number in a cached dialog and submits them with the access
 * token held by CertificationAction. Each text field shows its clear icon only while it holds
 * text, the two clear icons and the customer contact link share one click handler, and close and
 * confirm go to the caller's listener. Back, outside touches and cancel are all blocked, and
 * neither button dismisses the dialog itself, so the listener decides when it closes.
 */
package com.velvonex.core.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.widget.MyTextWatcher;

public class CertificationDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void onCloseButtonClick();

        void onConfirmButtonClick(User user);
    }

    private static CertificationDialog mCertificationDialog;

    /**
     * Compared in getInstance, and used to resolve ids by name and to show toasts and the contact
     * dialog.
     */
    private final Context mContext;

    private ImageView mClose;
    private EditText mName;
    private ImageView mNameDelete;
    private EditText mIdCardNumber;
    private ImageView mIdCardNumberDelete;
    private Button mConfirm;
    private TextView mCustomerContact;

    /**
     * Optional; with none set, the close button and a successful submit have no visible effect.
     */
    private CertificationDialog.OnClickListener onClickListener;

    private CertificationDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        mContext = context;
    }

    /**
     * Later calls with the same context reuse the dialog; another context gets a new one.
     */
    public static CertificationDialog getInstance(Context context) {
        if (mCertificationDialog == null || mCertificationDialog.mContext != context) {
            mCertificationDialog = new CertificationDialog(context);
        }
        return mCertificationDialog;
    }

    private void initEvent() {
        mNameDelete.setOnClickListener(this);
        mIdCardNumberDelete.setOnClickListener(this);
        mCustomerContact.setOnClickListener(this);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onCloseButtonClick();
                }
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        mName.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the icon's space in the layout while the field is empty.
                mNameDelete.setVisibility(mName.getText().toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mIdCardNumber.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIdCardNumberDelete.setVisibility(mIdCardNumber.getText().toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });
        //监听dialog的back键
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consuming the back key means it does nothing here, on top of
                    // setCancelable(false).
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        mClose = findViewById(ResourceUtils.getId(mContext, "jh_close"));
        mName = findViewById(ResourceUtils.getId(mContext, "jh_edit_name"));
        mNameDelete = findViewById(ResourceUtils.getId(mContext, "jh_name_delete"));
        mIdCardNumber = findViewById(ResourceUtils.getId(mContext, "jh_edit_id_card_number"));
        mIdCardNumberDelete = findViewById(ResourceUtils.getId(mContext, "jh_id_card_number_delete"));
        mConfirm = findViewById(ResourceUtils.getId(mContext, "jh_confirm"));
        mCustomerContact = findViewById(ResourceUtils.getId(mContext, "tv_customer_contact"));
    }

    private void deleteName() {
        mName.setText("");
    }

    private void deleteIdCardNumber() {
        mIdCardNumber.setText("");
    }

    private void contactCustomer() {
        // A new contact dialog is created on every click; it is not cached like this one.
        CustomerContactDialog dialog = new CustomerContactDialog(mContext);
        dialog.show();
    }

    private void confirm() {
        // Both inputs are trimmed, so whitespace-only input counts as empty and gets the toast
        // without any request.
        String name = mName.getText().toString().trim();
        String idCardNumber = mIdCardNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入完整的认证信息");
            return;
        }
        // Needs CertificationAction to hold a user, which its startToCalculateGameTime sets.
        HttpHelperUtils.certification(mContext, CertificationAction.getInstance().getUserInfo().getAccessToken(),
                name, idCardNumber, new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> response) {
                // Status 1 means success and passes the returned user to the listener; any other
                // code shows the server message as a long toast and keeps the dialog open for
                // another try.
                if (response.getStatusCode() == 1) {
                    if (onClickListener != null) {
                        onClickListener.onConfirmButtonClick(response.getData());
                    }
                } else {
                    ToastUtil.getInstance(mContext).showLongToast(response.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked id with each of the three views given this handler in initEvent.
        int viewId = v.getId();
        if (viewId == mNameDelete.getId()) {
            deleteName();
        } else if (viewId == mIdCardNumberDelete.getId()) {
            deleteIdCardNumber();
        } else if (viewId == mCustomerContact.getId()) {
            contactCustomer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_certification"));
        setCanceledOnTouchOutside(false);
        // Cancel is blocked, and initView must precede initEvent, which attaches listeners to the
        // looked-up views.
        setCancelable(false);
        initView();
        initEvent();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
