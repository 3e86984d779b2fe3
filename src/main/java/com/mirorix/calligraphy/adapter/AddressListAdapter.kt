/*
 * Binds each address entry into an item_address row as one text block: the full address, a line
 * break, then the contact and phone number.
 */
package com.mirorix.calligraphy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.AddressListBean

class AddressListAdapter :
    BaseQuickAdapter<AddressListBean.ListBean, BaseViewHolder>(R.layout.item_address, null) {
    override fun convert(holder: BaseViewHolder, item: AddressListBean.ListBean) {
        // Province, city, district and street are joined with no separator, and five spaces split
        // the contact from the phone.
        holder.setText(
            R.id.tv_address_item,
            item.province + item.city + item.district + item.address + "\n" + item.contact + "     " + item.phone
        )
    }
}
