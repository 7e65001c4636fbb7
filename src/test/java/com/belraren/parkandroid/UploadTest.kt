package com.belraren.parkandroid

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.ui.activity.needlogin.AddCompanyServiceActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Uploads: the multipart path (uploadImg to the company backend). The OSS path is
 * CircleTest's publishing tests: pictures, a video and a link picture go up through the OSS client.
 */
@RunWith(RobolectricTestRunner::class)
class UploadTest {

    @Test
    fun aPictureOnACompanyServiceFormGoesUpAsMultipartAndIsServedBack() {
        val main = Park.loginToMain("13800000007")
        ARouterCenter.goAddCompanyServiceActivity(13)   // as the service type list does for 会场布置
        val form = Park.next(main, AddCompanyServiceActivity::class.java)
        val content = Park.view<LinearLayout>(form, R.id.ll_content)
        Park.waitFor("the form") { content.childCount == 4 }
        val pictures = content.getChildAt(3).findViewById<RecyclerView>(R.id.rv_img)
        fun addTile(): View {
            pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            pictures.layout(0, 0, 1080, pictures.measuredHeight)
            return pictures.getChildAt(pictures.childCount - 1)
        }

        addTile().performClick()
        Picker.answer(form, java.io.File(form.cacheDir, "gone.png"))   // a pick that cannot be read
        assertEquals("图片压缩失败", Park.lastToast())
        assertEquals(1, pictures.adapter!!.itemCount)

        addTile().performClick()
        val picture = Picker.answer(form, Picker.picture(form, "stage.png"))
        Park.waitFor("the picture to go up") { pictures.adapter!!.itemCount == 2 }
        val stored = Park.server.log().last { it.startsWith("stored upload/") && it.contains("_stage.png") }
        val key = stored.removePrefix("stored ").substringBefore(" (")
        assertArrayEquals(picture.readBytes(), java.net.URL(Park.server.url() + "oss/" + key).readBytes())
    }
}
