package com.baidu.sapi2.dto;

import com.baidu.sapi2.enums.LoginTypes;

import java.util.List;

/** Stand-in for the passport SDK's sign-in page request: the login type and the types left out. */
public class WebLoginDTO {

    public String loginType;
    public List<LoginTypes> excludeTypesList;
}
