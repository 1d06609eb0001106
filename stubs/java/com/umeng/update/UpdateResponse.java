// Stand-in for Umeng Update's UpdateResponse (not served by any registry).
package com.umeng.update;

public class UpdateResponse {
}
