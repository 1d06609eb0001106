package cn.quavavio.quavavio.bean;

/**
 * Answer of a QQ / WeChat / Weibo sign-in or binding: the same shape as SignUpBean.
 */
public class ThirdLoginBean extends SignUpBean {
}
