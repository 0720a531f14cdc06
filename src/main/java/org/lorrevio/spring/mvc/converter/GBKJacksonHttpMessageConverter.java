/*
 * Jackson message converter that writes JSON encoded in GBK, labelled text/plain with a GBK
 * charset, and leaves out null-valued properties. writeInternal first serializes the object to a
 * string. It can then advertise GBK as the accepted charset before copying the string through a
 * GBK writer into the response body.
 */
package org.lorrevio.spring.mvc.converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.util.FileCopyUtils;

//设置GBK
public class GBKJacksonHttpMessageConverter extends MappingJacksonHttpMessageConverter {

    private static final MediaType gbk = new MediaType("text", "plain",
            Charset.forName("GBK"));

    /**
     * Starts true and has no setter in this class, so the Accept-Charset header is written on
     * every response.
     */
    private boolean writeAcceptCharset = true;

    protected MediaType getDefaultContentType(Object dumy) {
        return gbk;
    }

    protected List<Charset> getAcceptedCharsets() {
        return Arrays.asList(gbk.getCharSet());
    }

    protected void writeInternal(Object object, HttpOutputMessage outputMessage)
            throws IOException, HttpMessageNotWritableException {
        // This changes the converter's mapper itself, so the NON_NULL setting stays in force for
        // later writes and for any other user of the same mapper.
        getObjectMapper().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);

        String json = getObjectMapper().writeValueAsString(object);
        if (this.writeAcceptCharset) {
            outputMessage.getHeaders().setAcceptCharset(getAcceptedCharsets());
        }
        Charset charset = gbk.getCharSet();
        FileCopyUtils.copy(json, new OutputStreamWriter(
                outputMessage.getBody(), charset));
    }
}
