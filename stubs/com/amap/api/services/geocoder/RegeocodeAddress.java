package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's RegeocodeAddress: the address of a point. The formatted
 * address is province, city, district, street address and place name in one string
 * (浙江省杭州市拱墅区武林广场29号杭州剧院); the parts are also given one by one.
 */
public final class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String district;

    public final String getFormatAddress() {
        return formatAddress;
    }

    public final void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getDistrict() {
        return district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }
}
