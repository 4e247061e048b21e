package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * One interface code of the backend replacement. It gets the parsed request ({@code p}, {@code m},
 * {@code l}, {@code u}, ...; {@code m} is never null) and returns the reply.
 */
public interface Handler {

    Reply handle(JSONObject request);
}
