/*
 * Shows one agreement topic. onCreate inflates the layout and checks that four required child
 * views exist before it builds the binding. It then sets the title from the launching intent and
 * asks the view model to load the detail for the topic type carried in the intent. Any emission on
 * the view model's detached flow closes the screen. Each resume reports a screen view whose id
 * depends on whether the topic is terms of use.
 */
package jp.or.evnedor.nhkworld.tv.ui.agreement

import K1.AgreementBinding
import android.os.Build
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import g5.AgreementTopicType
import kotlinx.coroutines.launch
import m6.collectWithState
import p3.ViewBindingHelper
import x5.AgreementViewModel

class AgreementActivity : FragmentActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Nullable so onDestroy can drop the view references; it is assigned only after every required
     * view has been found, so the later binding!! in onCreate cannot see null.
     */
    var binding: AgreementBinding? = null

    val viewModel: AgreementViewModel by viewModels {
        AgreementViewModel.Factory
    }
    /**
     * Assigned in onCreate from the intent extra and read by onResume. If the extra is absent, the
     * cast to a non-null type throws during onCreate, before any resume.
     */
    lateinit var type: AgreementTopicType


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131623964, null, false)
        // 見つからなかったViewのID
        var missingId = 2131427737
        val progressBar = ViewBindingHelper.findChildViewById(view, 2131427737) as ProgressBar?
        if (progressBar != null) {
            val root = view as ConstraintLayout
            missingId = 2131427759
            val firstText = ViewBindingHelper.findChildViewById(view, 2131427759) as TextView?
            if (firstText != null) {
                missingId = 2131427762
                val secondText = ViewBindingHelper.findChildViewById(view, 2131427762) as TextView?
                if (secondText != null) {
                    missingId = 2131427837
                    val scrollView = ViewBindingHelper.findChildViewById(view, 2131427837) as ScrollView?
                    if (scrollView != null) {
                        binding = AgreementBinding(root, progressBar, firstText, secondText, scrollView)
                        setContentView(root)
                        val intent = intent
                        val title = intent.getStringExtra("AgreementTitle")
                        binding!!.agreementTitle.text = title

                        // Collected while the activity is at least CREATED; any value emitted by
                        // detached finishes the activity.
                        viewModel.detached.collectWithState(this, Lifecycle.State.CREATED) {
                            finish()
                        }

                        // From Android 13 the typed getSerializableExtra overload is used, and
                        // older versions use the untyped one plus a cast; both read the key
                        // "AgreementTYpe", spelled exactly as the caller must supply it.
                        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getSerializableExtra(
                                "AgreementTYpe",
                                AgreementTopicType::class.java
                            ) as AgreementTopicType
                        } else {
                            intent.getSerializableExtra("AgreementTYpe") as AgreementTopicType
                        }
                        lifecycleScope.launch {
                            type?.let {
                                // Runs in lifecycleScope, so loading the detail is cancelled if
                                // the activity is destroyed first.
                                viewModel.showAgreementDetail(this@AgreementActivity, it)
                            }
                        }
                        return
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the stored id
        // into a readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // AGREEMENTのオープンを通知
        val model = viewModel
        // TERMS_OF_USE reports screen 23, and every other topic type reports 24.
        val screenId = if (type == AgreementTopicType.TERMS_OF_USE) 23 else 24
        model.tracker.sendScreen(screenId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Binding参照を破棄する
        binding = null
    }
}
