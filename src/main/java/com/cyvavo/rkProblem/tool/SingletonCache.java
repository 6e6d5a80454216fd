package com.cyvavo.rkProblem.tool;

import com.cyvavo.rkProblem.model.AuthService;
import com.cyvavo.rkProblem.model.BindService;
import com.cyvavo.rkProblem.model.CaptchaService;
import com.cyvavo.rkProblem.model.CaseQuestionService;
import com.cyvavo.rkProblem.model.ChapterService;
import com.cyvavo.rkProblem.model.ChoiceService;
import com.cyvavo.rkProblem.model.ChoiceSubmitService;
import com.cyvavo.rkProblem.model.ChoiceWriteGroupService;
import com.cyvavo.rkProblem.model.ChoiceWriteService;
import com.cyvavo.rkProblem.model.ArticleClassifyService;
import com.cyvavo.rkProblem.model.ArticleModel;
import com.cyvavo.rkProblem.model.ArticlePublishService;
import com.cyvavo.rkProblem.model.ContentService;
import com.cyvavo.rkProblem.model.DeviceService;
import com.cyvavo.rkProblem.model.DownloadService;
import com.cyvavo.rkProblem.model.ImageService;
import com.cyvavo.rkProblem.model.NoticeService;
import com.cyvavo.rkProblem.model.OldExamService;
import com.cyvavo.rkProblem.model.PaperQuestionService;
import com.cyvavo.rkProblem.model.ProgressService;
import com.cyvavo.rkProblem.model.RegisterService;
import com.cyvavo.rkProblem.model.ScoreService;
import com.cyvavo.rkProblem.model.SubjectListService;
import com.cyvavo.rkProblem.model.SubjectService;
import com.cyvavo.rkProblem.model.UserService;
import com.cyvavo.rkProblem.model.VerificationService;
import com.cyvavo.rkProblem.remote.impl.AppUpdater;
import com.cyvavo.rkProblem.remote.impl.AvatarApiImpl;
import com.cyvavo.rkProblem.remote.impl.CaseQuestionRepository;
import com.cyvavo.rkProblem.remote.impl.ChapterRepository;
import com.cyvavo.rkProblem.remote.impl.QuestionApiImpl;
import com.cyvavo.rkProblem.remote.impl.ImageQuestionUploader;
import com.cyvavo.rkProblem.remote.impl.ChoiceWriteRemote;
import com.cyvavo.rkProblem.remote.impl.ChoiceWriteApiImpl;
import com.cyvavo.rkProblem.remote.impl.ArticleClassifyApiImpl;
import com.cyvavo.rkProblem.remote.impl.ArticleRepository;
import com.cyvavo.rkProblem.remote.impl.ArticleUploader;
import com.cyvavo.rkProblem.remote.impl.MailVerifier;
import com.cyvavo.rkProblem.remote.impl.StartRemote;
import com.cyvavo.rkProblem.remote.impl.ProblemSubmitter;
import com.cyvavo.rkProblem.remote.impl.ImageCompressRemote;
import com.cyvavo.rkProblem.remote.impl.NoticeRemote;
import com.cyvavo.rkProblem.remote.impl.OldExamRemote;
import com.cyvavo.rkProblem.remote.impl.PaperQuestionRemote;
import com.cyvavo.rkProblem.remote.impl.PasswordChangeApiImpl;
import com.cyvavo.rkProblem.remote.impl.PasswordResetApiImpl;
import com.cyvavo.rkProblem.remote.impl.LoginApiImpl;
import com.cyvavo.rkProblem.remote.impl.RewardRemote;
import com.cyvavo.rkProblem.remote.impl.AidStatusChecker;
import com.cyvavo.rkProblem.remote.impl.SubjectRemote;
import com.cyvavo.rkProblem.remote.impl.UserRemote;
import com.cyvavo.rkProblem.remote.impl.UserInfoApiImpl;

import java.lang.ref.WeakReference;

/**
 * Each getter builds its implementation lazily and keeps it only through a WeakReference. Once no
 * caller holds a strong reference, the garbage collector may clear it, and the next call builds a
 * new instance. Callers must not rely on getting the same object twice or on state kept inside an
 * instance between calls. Nothing is synchronized, so concurrent first calls may each construct an
 * instance.
 */
public class SingletonCache {

    /**
     * This pattern repeats for every service below: the field is null before the first call, and
     * its referent is null after collection.
     */
    private static WeakReference<AuthService> authService;
    public static AuthService getAuthService() {
        // Both checks are needed: the first covers the first call, the second a reference the
        // collector has cleared.
        if (authService == null || authService.get() == null) {
            authService = new WeakReference<>(new AppUpdater());
        }
        // The instance is reached again through the reference rather than kept in a local
        // variable.
        return authService.get();
    }

    /**
     * Backed by ProblemSubmitter from remote.impl.
     */
    private static WeakReference<DownloadService> downloadService;
    public static DownloadService getDownloadService() {
        if (downloadService == null || downloadService.get() == null) {
            downloadService = new WeakReference<>(new ProblemSubmitter());
        }
        return downloadService.get();
    }

    /**
     * Backed by AidStatusChecker from remote.impl.
     */
    private static WeakReference<ScoreService> scoreService;
    public static ScoreService getScoreService() {
        if (scoreService == null || scoreService.get() == null) {
            scoreService = new WeakReference<>(new AidStatusChecker());
        }
        return scoreService.get();
    }

    /**
     * Typed as ArticleModel rather than a service interface, but cached the same way.
     */
    private static WeakReference<ArticleModel> articleModel;
    public static ArticleModel getArticleModel() {
        if (articleModel == null || articleModel.get() == null) {
            articleModel = new WeakReference<>(new ArticleRepository());
        }
        return articleModel.get();
    }

    /**
     * Backed by ArticleUploader from remote.impl.
     */
    private static WeakReference<ArticlePublishService> articlePublishService;
    public static ArticlePublishService getArticlePublishService() {
        if (articlePublishService == null || articlePublishService.get() == null) {
            articlePublishService = new WeakReference<>(new ArticleUploader());
        }
        return articlePublishService.get();
    }

    /**
     * Backed by MailVerifier from remote.impl.
     */
    private static WeakReference<ContentService> contentService;
    public static ContentService getContentService() {
        if (contentService == null || contentService.get() == null) {
            contentService = new WeakReference<>(new MailVerifier());
        }
        return contentService.get();
    }

    /**
     * Backed by CaseQuestionRepository from remote.impl.
     */
    private static WeakReference<CaseQuestionService> caseQuestionService;
    public static CaseQuestionService getCaseQuestionService() {
        if (caseQuestionService == null || caseQuestionService.get() == null) {
            caseQuestionService = new WeakReference<>(new CaseQuestionRepository());
        }
        return caseQuestionService.get();
    }

    /**
     * Backed by ChapterRepository from remote.impl.
     */
    private static WeakReference<ChapterService> chapterService;
    public static ChapterService getChapterService() {
        if (chapterService == null || chapterService.get() == null) {
            chapterService = new WeakReference<>(new ChapterRepository());
        }
        return chapterService.get();
    }

    /**
     * Backed by QuestionApiImpl from remote.impl.
     */
    private static WeakReference<ChoiceService> choiceService;
    public static ChoiceService getChoiceService() {
        if (choiceService == null || choiceService.get() == null) {
            choiceService = new WeakReference<>(new QuestionApiImpl());
        }
        return choiceService.get();
    }

    /**
     * Backed by UserInfoApiImpl from remote.impl.
     */
    private static WeakReference<SubjectService> subjectService;
    public static SubjectService getSubjectService() {
        if (subjectService == null || subjectService.get() == null) {
            subjectService = new WeakReference<>(new UserInfoApiImpl());
        }
        return subjectService.get();
    }

    /**
     * Backed by PasswordResetApiImpl from remote.impl.
     */
    private static WeakReference<RegisterService> registerService;
    public static RegisterService getRegisterService() {
        if (registerService == null || registerService.get() == null) {
            registerService = new WeakReference<>(new PasswordResetApiImpl());
        }
        return registerService.get();
    }

    /**
     * Backed by AvatarApiImpl from remote.impl.
     */
    private static WeakReference<CaptchaService> captchaService;
    public static CaptchaService getCaptchaService() {
        if (captchaService == null || captchaService.get() == null) {
            captchaService = new WeakReference<>(new AvatarApiImpl());
        }
        return captchaService.get();
    }

    /**
     * Backed by PasswordChangeApiImpl from remote.impl.
     */
    private static WeakReference<VerificationService> verificationService;
    public static VerificationService getVerificationService() {
        if (verificationService == null || verificationService.get() == null) {
            verificationService = new WeakReference<>(new PasswordChangeApiImpl());
        }
        return verificationService.get();
    }

    /**
     * Backed by LoginApiImpl from remote.impl.
     */
    private static WeakReference<BindService> bindService;
    public static BindService getBindService() {
        if (bindService == null || bindService.get() == null) {
            bindService = new WeakReference<>(new LoginApiImpl());
        }
        return bindService.get();
    }

    /**
     * Backed by ChoiceWriteApiImpl from remote.impl.
     */
    private static WeakReference<ChoiceWriteService> choiceWriteService;
    public static ChoiceWriteService getChoiceWriteService() {
        if (choiceWriteService == null || choiceWriteService.get() == null) {
            choiceWriteService = new WeakReference<>(new ChoiceWriteApiImpl());
        }
        return choiceWriteService.get();
    }

    /**
     * Backed by ArticleClassifyApiImpl from remote.impl.
     */
    private static WeakReference<ArticleClassifyService> articleClassifyService;
    public static ArticleClassifyService getArticleClassifyService() {
        if (articleClassifyService == null || articleClassifyService.get() == null) {
            articleClassifyService = new WeakReference<>(new ArticleClassifyApiImpl());
        }
        return articleClassifyService.get();
    }

    /**
     * Backed by UserRemote from remote.impl.
     */
    private static WeakReference<UserService> userService;
    public static UserService getUserService() {
        if (userService == null || userService.get() == null) {
            userService = new WeakReference<>(new UserRemote());
        }
        return userService.get();
    }

    /**
     * Backed by NoticeRemote from remote.impl.
     */
    private static WeakReference<NoticeService> noticeService;
    public static NoticeService getNoticeService() {
        if (noticeService == null || noticeService.get() == null) {
            noticeService = new WeakReference<>(new NoticeRemote());
        }
        return noticeService.get();
    }

    /**
     * Backed by OldExamRemote from remote.impl.
     */
    private static WeakReference<OldExamService> oldExamService;
    public static OldExamService getOldExamService() {
        if (oldExamService == null || oldExamService.get() == null) {
            oldExamService = new WeakReference<>(new OldExamRemote());
        }
        return oldExamService.get();
    }

    /**
     * Backed by PaperQuestionRemote from remote.impl.
     */
    private static WeakReference<PaperQuestionService> paperQuestionService;
    public static PaperQuestionService getPaperQuestionService() {
        if (paperQuestionService == null || paperQuestionService.get() == null) {
            paperQuestionService = new WeakReference<>(new PaperQuestionRemote());
        }
        return paperQuestionService.get();
    }

    /**
     * Backed by ChoiceWriteRemote from remote.impl.
     */
    private static WeakReference<ChoiceWriteGroupService> choiceWriteGroupService;
    public static ChoiceWriteGroupService getChoiceWriteGroupService() {
        if (choiceWriteGroupService == null || choiceWriteGroupService.get() == null) {
            choiceWriteGroupService = new WeakReference<>(new ChoiceWriteRemote());
        }
        return choiceWriteGroupService.get();
    }

    /**
     * Backed by SubjectRemote from remote.impl.
     */
    private static WeakReference<SubjectListService> subjectListService;
    public static SubjectListService getSubjectListService() {
        if (subjectListService == null || subjectListService.get() == null) {
            subjectListService = new WeakReference<>(new SubjectRemote());
        }
        return subjectListService.get();
    }

    /**
     * Backed by ImageCompressRemote from remote.impl.
     */
    private static WeakReference<ImageService> imageService;
    public static ImageService getImageService() {
        if (imageService == null || imageService.get() == null) {
            imageService = new WeakReference<>(new ImageCompressRemote());
        }
        return imageService.get();
    }

    /**
     * Backed by StartRemote from remote.impl.
     */
    private static WeakReference<DeviceService> deviceService;
    public static DeviceService getDeviceService() {
        if (deviceService == null || deviceService.get() == null) {
            deviceService = new WeakReference<>(new StartRemote());
        }
        return deviceService.get();
    }

    /**
     * Backed by RewardRemote from remote.impl.
     */
    private static WeakReference<ProgressService> progressService;
    public static ProgressService getProgressService() {
        if (progressService == null || progressService.get() == null) {
            progressService = new WeakReference<>(new RewardRemote());
        }
        return progressService.get();
    }

    /**
     * Backed by ImageQuestionUploader from remote.impl.
     */
    private static WeakReference<ChoiceSubmitService> choiceSubmitService;
    public static ChoiceSubmitService getChoiceSubmitService() {
        if (choiceSubmitService == null || choiceSubmitService.get() == null) {
            choiceSubmitService = new WeakReference<>(new ImageQuestionUploader());
        }
        return choiceSubmitService.get();
    }
}
