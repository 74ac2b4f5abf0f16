package com.qualaro.jdwldriver.model;

/** A city where the service is open (QSP_Get_Open_City_APP), with the company that runs it there. */
public class OpenCityInfo extends ChoiceCity {
    private String city;
    private String companyid;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    @Override
    public String getRN() {
        return city;
    }
}
