/*
 * Static agreement page: its layout goes into the AbsLoadActivity frame and its title comes from a
 * string resource, with no network request.
 */
package com.mirorix.calligraphy.activity

import android.os.Bundle
import android.view.View
import com.sydevo.base.AbsLoadActivity
import com.mirorix.calligraphy.R

/**
 * 用户协议
 */
class UseAgreementActivity : AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_use_agreement, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle(getString(R.string.use_agreement_title))
    }
}
