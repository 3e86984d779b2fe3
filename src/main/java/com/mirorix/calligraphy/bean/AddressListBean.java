/*
 * Payload of getAddressList, with the address entries in a field named content. The nested
 * ListBean is also the single-address payload of addAddress and updateAddress.
 */
package com.mirorix.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

public class AddressListBean {

    /**
     * Named content, not list as in the other list beans.
     */
    private List<ListBean> content;

    public List<ListBean> getContent() {
        return content;
    }

    public void setContent(List<ListBean> content) {
        this.content = content;
    }

    /**
     * Serializable, so one address can be put into an Intent extra or a Bundle.
     */
    public static class ListBean implements Serializable {

        /**
         * A plain int id. contact and phone are free strings with no format check in this class.
         */
        private int id;
        private String province;
        private String city;
        private String district;
        private String address;
        private String contact;
        private String phone;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
