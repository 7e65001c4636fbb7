/*
 * Robolectric tests of the company-service screens, run against the server for one fixed phone.
 * form walks from the center through the type list to the add screen, and waits until the server
 * has filled in the form rows and the contact details. field then finds a form row by its exact
 * label text. With these, the tests fill in and submit a request, check the validation toasts,
 * open requests the server already holds, and rate a finished one. The rating test keeps the
 * detail screen's controller, so that it can go back to that screen after the rating screen
 * closes.
 */
package com.belraren.parkandroid

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.AddCompanyServiceActivity
import com.belraren.modelmain.ui.activity.needlogin.CompanyServiceCenterActivity
import com.belraren.modelmain.ui.activity.needlogin.CompanyServiceCommentActivity
import com.belraren.modelmain.ui.activity.needlogin.CompanyServiceDetailActivity
import com.belraren.modelmain.ui.activity.needlogin.CompanyServiceTypeActivity
import com.belraren.parkandroid.ServiceScreens.open
import com.belraren.parkandroid.ServiceScreens.row
import com.belraren.parkandroid.ServiceScreens.text
import com.belraren.parkandroid.ServiceScreens.waitText
import com.belraren.parkandroid.ServiceScreens.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Company services (企业服务): request one with the form the server describes, follow and rate requests. */
@RunWith(RobolectricTestRunner::class)
class CompanyServiceTest {

    /**
     * Every test here uses the default phone, either directly or through form, so all of them see
     * the same requests on the server.
     */
    private fun center(phone: String = "13800000001") =
            open(ServiceScreens.tapService(phone, "企业服务"), CompanyServiceCenterActivity::class.java).get()

    /** The form for service type [type], reached from the center's apply button, once the server's form and contact are in. */
    private fun form(type: String, fields: Int): AddCompanyServiceActivity {
        val center = center()
        Park.view<View>(center, R.id.tv_apply).performClick()
        val types = open(center, CompanyServiceTypeActivity::class.java).get()
        row(types, R.id.rv_list, type).performClick()
        val add = open(types, AddCompanyServiceActivity::class.java).get()
        Park.view<View>(add, R.id.tv_submit).performClick()   // a tap before the form is in does nothing
        // The row count depends on the type, so the caller passes it in: form("会场布置", 4) waits for
        // four rows. The non-empty contact phone shows that the contact has loaded too, and is not
        // only the form.
        Park.waitFor("the form and the contact") {
            Park.view<LinearLayout>(add, R.id.ll_content).childCount == fields && text(add, R.id.et_contact_phone).isNotEmpty()
        }
        return add
    }

    /** The form row labelled [label]. */
    private fun field(add: AddCompanyServiceActivity, label: String): View {
        val content = Park.view<LinearLayout>(add, R.id.ll_content)
        // The label is matched against whole texts, because texts is a collection of strings.
        // Kotlin's first throws if no row has that label.
        return (0 until content.childCount).map { content.getChildAt(it) }.first { label in Park.texts(it) }
    }

    @Test
    fun requestAServiceWithAPictureAndFindItInTheCenter() {
        // The contact company and name are not typed in here; the asserts that follow check the
        // values the server filled in.
        val add = form("会场布置", 4)
        assertEquals("星云科技有限公司", text(add, R.id.tv_contact_company))
        assertEquals("张经理", text(add, R.id.et_contact_name))
        field(add, "活动名称").findViewById<EditText>(R.id.et_text).setText("新品发布会")
        field(add, "布置要求").findViewById<EditText>(R.id.et_area).setText("需要舞台背景板和60把座椅")
        val pictures = field(add, "参考图片").findViewById<RecyclerView>(R.id.rv_img)
        // The picture list starts with a single child, the add-picture button. Once the picked
        // picture is uploaded, the adapter holds two items.
        Park.waitFor("the add-picture button") { pictures.childCount == 1 }
        ServiceScreens.pickPicture(add, pictures.getChildAt(0))
        Park.waitFor("the picture to upload") { pictures.adapter!!.itemCount == 2 }
        Park.view<View>(add, R.id.tv_submit).performClick()
        // After a send, ll_submit becomes visible and the same submit button is relabelled. The
        // tap on it further down therefore opens the service center instead of sending again.
        Park.waitFor("the request to be sent") { Park.view<View>(add, R.id.ll_submit).visibility == View.VISIBLE }
        waitText(add, R.id.tv_submit, "查看我的服务进度")

        Park.view<View>(add, R.id.tv_submit).performClick()
        val center = open(add, CompanyServiceCenterActivity::class.java).get()
        // The new request is found by its requirement text. It must show its type and the 待处理
        // state.
        val mine = row(center, R.id.rv_list, "需要舞台背景板和60把座椅")
        assertTrue(Park.texts(mine).containsAll(listOf("会场布置", "待处理")))
        mine.performClick()
        val detail = open(center, CompanyServiceDetailActivity::class.java).get()
        waitText(detail, R.id.tv_progress_state, "待处理")
        val content = Park.view<LinearLayout>(detail, R.id.ll_content)
        // The detail rebuilds the stored request as four rows, like the form. Its picture row, the
        // fourth child (index 3), holds one item where the form held two.
        Park.waitFor("the stored form") { content.childCount == 4 }
        assertTrue("新品发布会" in Park.texts(content))
        assertFalse("*" in Park.texts(content)) // no required marks on a detail
        Park.waitFor("the stored picture") { content.getChildAt(3).findViewById<RecyclerView>(R.id.rv_img).adapter?.itemCount == 1 }
    }

    @Test
    fun aRequestNeedsItsRequiredFieldsAndAValidPhone() {
        // This type's form has two rows. Only the description is filled, and no radio button is
        // chosen, so the first submit fails on the required fields.
        val add = form("知识产权", 2)
        field(add, "需求描述").findViewById<EditText>(R.id.et_area).setText("申请一项外观专利")
        Park.view<View>(add, R.id.tv_submit).performClick()
        assertEquals("请完善信息填写！", Park.lastToast())

        val choice = field(add, "服务类型").findViewById<View>(R.id.rg_select) as android.view.ViewGroup
        (0 until choice.childCount).map { choice.getChildAt(it) as RadioButton }.first { it.text == "专利申请" }.performClick()
        // The contact phone can only be edited after tv_contact_edit is tapped, as the next assert
        // checks.
        Park.view<View>(add, R.id.tv_contact_edit).performClick()
        assertTrue(Park.view<EditText>(add, R.id.et_contact_phone).isEnabled)
        // With the required fields complete, the seven-digit number is now the only error.
        // ll_submit staying GONE shows that nothing was sent.
        Park.view<EditText>(add, R.id.et_contact_phone).setText("1380000")
        Park.view<View>(add, R.id.tv_submit).performClick()
        assertEquals("请输入正确的手机号", Park.lastToast())
        assertEquals(View.GONE, Park.view<View>(add, R.id.ll_submit).visibility)
    }

    @Test
    fun aPendingRequestShowsItsFormAndCannotBeRated() {
        val center = center()
        // This test relies on a pending request that the server already holds for the default
        // phone. Its row hides the rate button, and its detail hides tv_evaluate.
        val pending = row(center, R.id.rv_list, "需要办理公司注册地址变更")
        assertTrue("待处理" in Park.texts(pending))
        assertFalse(pending.findViewById<View>(R.id.tv_service_evaluate).isShown)
        pending.performClick()
        val detail = open(center, CompanyServiceDetailActivity::class.java).get()
        waitText(detail, R.id.tv_progress_state, "待处理")
        assertEquals(View.GONE, Park.view<View>(detail, R.id.tv_evaluate).visibility)
        val content = Park.view<LinearLayout>(detail, R.id.ll_content)
        Park.waitFor("the stored form") { content.childCount == 4 }
        // The stored choice comes back as exactly one checked radio button in the first row.
        val choice = content.getChildAt(0).findViewById<View>(R.id.rg_select) as android.view.ViewGroup
        val checked = (0 until choice.childCount).map { choice.getChildAt(it) as RadioButton }.filter { it.isChecked }
        assertEquals(listOf("变更登记"), checked.map { it.text.toString() })
        assertTrue("hr@xingyun.example" in Park.texts(content))
    }

    @Test
    fun rateAFinishedRequestOnce() {
        val center = center()
        row(center, R.id.rv_list, "周五下午路演").performClick()
        // The controller is kept, not just the activity, so that back can later be driven on this
        // detail screen.
        val detailScreen = open(center, CompanyServiceDetailActivity::class.java)
        val detail = detailScreen.get()
        waitText(detail, R.id.tv_progress_state, "已完成")
        assertEquals("会场已布置完成", text(detail, R.id.tv_feedback))
        waitText(detail, R.id.tv_evaluate, "评价")
        Park.view<View>(detail, R.id.tv_evaluate).performClick()
        val comment = open(detail, CompanyServiceCommentActivity::class.java).get()

        // A submit with no stars fails with a toast.
        Park.view<View>(comment, R.id.tv_submit).performClick()
        assertEquals("请进行评分！", Park.lastToast())
        // A single tap on the fourth overall star sets both the overall result and the quality
        // result to 好. The fifth attitude star gives 非常好.
        Park.view<View>(comment, R.id.iv_large_4).performClick()
        assertEquals("好", text(comment, R.id.tv_large_result))
        assertEquals("好", text(comment, R.id.iv_quality_result))
        Park.view<View>(comment, R.id.iv_attitude_5).performClick()
        assertEquals("非常好", text(comment, R.id.iv_attitude_result))
        Park.view<TextView>(comment, R.id.et_comment).text = "布置及时，很满意"
        Park.view<View>(comment, R.id.tv_submit).performClick()
        Park.waitFor("the rating to be sent") { comment.isFinishing }
        waitToast("评分成功！")

        // Back on the detail, the button changes from 评价 to 已评价 once the rating is in.
        ServiceScreens.back(detailScreen)
        waitText(detail, R.id.tv_evaluate, "已评价")
    }
}
