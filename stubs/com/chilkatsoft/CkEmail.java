/*
 * Replacement for the e-mail class of an outside IMAP library that no registry here serves: one
 * fetched message, its MIME text and the headers that the program reads, parsed by Jakarta Mail.
 */
package com.chilkatsoft;

import java.io.ByteArrayOutputStream;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class CkEmail {

    private final String mime;
    private final String subject;
    private final String from;
    private final String sender;

    CkEmail(Message message) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        mime = out.toString();
        subject = message.getSubject() == null ? "" : message.getSubject();
        Address[] addresses = message.getFrom();
        from = addresses == null || addresses.length == 0 ? "" : address(addresses[0]);
        Address senderAddress = ((MimeMessage) message).getSender();
        sender = senderAddress == null ? from : address(senderAddress);
    }

    private static String address(Address address) {
        return address instanceof InternetAddress ? ((InternetAddress) address).getAddress() : address.toString();
    }

    public String getMime() {
        return mime;
    }

    public String subject() {
        return subject;
    }

    public String fromAddress() {
        return from;
    }

    public String sender() {
        return sender;
    }
}
