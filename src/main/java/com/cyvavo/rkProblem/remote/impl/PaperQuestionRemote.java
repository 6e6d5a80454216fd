/*
 * Loads one paper question by id on a new thread, reading the local QuestionDao store first and
 * asking the server only on a miss. A question fetched from the server is saved before its
 * pacontext is run through ConfigData.decodeBase64. The store thus keeps the field as received,
 * and both paths decode it the same way before calling onQuestion.
 */
package com.cyvavo.rkProblem.remote.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.entity.PaperQuestion;
import com.cyvavo.rkProblem.model.PaperQuestionService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.QuestionDao;

public class PaperQuestionRemote implements PaperQuestionService {
    @Override
    public void loadPaperQuestion(final long paperId, final PaperQuestionListener listener) {
        Thread thread = new Thread(){
            @Override
            public void run() {
                PaperQuestion paperQuestion;
                ObjectMapper json;
                // try the local store before asking the server
                paperQuestion = QuestionDao.getPaperQuestion(paperId);

                // Only a miss in the local store leads to a request; "1" from the server is
                // onQuestionMissing.
                if(paperQuestion == null) {
                    // paperId is sent as the "paid" query parameter.
                    String uri = ConfigData.dataFromJNI(25) + "?paid=" + paperId;
                    String ans = HttpUtil.requestString(uri, 8000);

                    if(ans != null) {
                        if (ans.equals("1")) {
                            listener.onQuestionMissing();
                        } else {
                            json = new ObjectMapper();

                            try {
                                paperQuestion = json.readValue(ans, PaperQuestion.class);

                                if (paperQuestion != null) {
                                    // Saving before decoding keeps the stored copy in its received
                                    // form. Decoding first would make the local path decode the
                                    // field a second time.
                                    QuestionDao.savePaperQuestion(paperQuestion);

                                    paperQuestion.setPacontext(ConfigData.decodeBase64(paperQuestion.getPacontext()));
                                    listener.onQuestion(paperQuestion);
                                } else {
                                    listener.onError();
                                }
                            } catch (Exception e) {
                                // Any exception here, including one from decoding or from the
                                // listener, is reported as onError.
                                listener.onError();
                            }
                        }
                    } else
                        listener.onError();
                } else {
                    // A store hit never touches the network, so a question keeps whatever content
                    // it had when first saved.
                    paperQuestion.setPacontext(ConfigData.decodeBase64(paperQuestion.getPacontext()));
                    listener.onQuestion(paperQuestion);
                }
            }
        };
        thread.start();
    }
}
