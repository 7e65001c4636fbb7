/*
 * Lists companies filtered by the typed name and returns the one the user confirms to the calling
 * activity. Each text change asks the presenter for a filtered list, and getListSuccess replaces
 * the shared list. Tapping a row opens a confirm dialog. Its confirm button sets RESULT_OK with
 * companyId and companyName extras and finishes.
 */
package com.belraren.modelmain.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.presenter.CompanyChoosePresenter
import com.belraren.modelmain.ui.adapter.CompanyChooseAdapter
import com.belraren.modelmain.view.CompanyChooseView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyBean
import com.syrira.shenhai.mvpbase.model.bean.CompanyData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_company_choose.*

@Route(path = "/login/company")
class CompanyChooseActivity: BaseActivity<CompanyChoosePresenter>(), CompanyChooseView {

    // Backing list handed to the adapter; click positions index into it, and each reply replaces
    // its contents.
    private val list = ArrayList<CompanyBean>(10)
    // Created on first use and reused for later taps; onDestroy dismisses it if it is still
    // showing.
    private var dialog: Dialog? = null
    private lateinit var adapter: CompanyChooseAdapter

    override fun initPresenter() {mPresenter = CompanyChoosePresenter(mContext)}

    override fun getLayoutId(): Int {
        return R.layout.activity_company_choose
    }

    override fun initData() {
        tv_title.text = "选择企业"
        iv_back.setOnClickListener { finish() }
        adapter = CompanyChooseAdapter(list)
        adapter.setOnItemClickListener { _, _, p -> showDialog(list[p].companyId, list[p].companyName)}
        et_name.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(editable: Editable) {
                mPresenter.getCompanyList(editable.toString())
            }
        })
        rv_list.adapter = adapter
        // An empty keyword loads the unfiltered list before anything is typed.
        mPresenter.getCompanyList("")
    }

    override fun getListSuccess(data: CompanyData) {
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    @SuppressLint("SetTextI18n")
    private fun showDialog(id: Int, name: String) {
        // The same Dialog instance gets a freshly inflated content view on each call, so its
        // buttons always act on the row just tapped.
        if (dialog == null) dialog = Dialog(mContext, R.style.CustomDialog)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val msg = view.findViewById<TextView>(R.id.tv_msg)
        val sure = view.findViewById<TextView>(R.id.tv_sure)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        msg.text = "是否确认选择企业为$name？"
        sure.setOnClickListener {
            dialog!!.dismiss()
            val  intent = Intent()
            intent.putExtra("companyId", id)
            intent.putExtra("companyName", name)
            // The caller receives the id and name through onActivityResult; cancelling leaves no
            // result set.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        cancel.setOnClickListener { dialog!!.dismiss() }

        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        // Back presses and outside taps cannot close it, so only the two buttons end the dialog.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing a dialog that is still showing when the activity is destroyed keeps its
        // window from leaking.
        if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
    }

    override fun fitSystem() = SystemFit.fitSystem(this)

}
