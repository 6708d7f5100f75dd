// The college web server stand-in's data: the records of the college's database (read by Gson from seed.json)
// and what the calls change (sessions, favourites, likes, learning records, answer papers, feedback).
package com.wellero.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class State {
    List<College> colleges;
    List<User> users;
    List<Category> categories;
    List<Cw> coursewares;
    List<Ad> ads;
    List<Plan> plans;
    List<Exam> exams;
    List<Message> messages;
    List<Classroom> classrooms;

    long base; // when the state was loaded; live classes start relative to it
    int seq;
    Map<String, Session> sessions = new HashMap<>();
    Map<Integer, List<Integer>> favs = new HashMap<>(); // user -> courseware ids, newest first
    Map<Integer, Set<Integer>> likes = new HashMap<>(); // courseware -> users
    Map<String, Learning> records = new HashMap<>(); // "user/courseware"
    List<Paper> papers = new ArrayList<>();
    Map<Integer, List<String>> feedback = new HashMap<>();

    static class College {
        int id, root;
        String code, name, domain;
    }

    static class User {
        int id, college;
        String account, password, mobile, name, dept;
    }

    static class Category {
        int id, college, parent;
        String name, code;
    }

    static class Cw {
        int id, category, type, status;
        double point, time;
        boolean mobile, cache;
        String title, teacher, desc;
        List<Section> sections;
    }

    static class Section {
        String title;
        List<Integer> films;
        List<Integer> slides = new ArrayList<>();
    }

    static class Ad {
        int cw;
    }

    static class Plan {
        int id, college;
        String name;
        List<PlanCw> cws;
        List<Integer> exams;
    }

    static class PlanCw {
        int cw, must;
    }

    static class Exam {
        int id, onetime, minutes, pass;
        String title, start, end, regtime;
        List<Question> questions;
    }

    // kind: 1 single choice, 2 multiple choice, 3 true/false ("1" true, "2" false), 4 question and answer, 5 fill-in
    static class Question {
        int id, kind;
        double score;
        String desc;
        List<Option> options = new ArrayList<>();
        List<String> key;
    }

    static class Option {
        int id;
        String code, cdesc;
    }

    static class Message {
        int id, user, read;
        String title, text, content, time;
    }

    static class Classroom {
        int id, college, start, minutes; // start: minutes after the state was loaded
        String title, teacher;
    }

    static class Session {
        int user;
        String mobile, code;
        boolean confirmed;
    }

    static class Learning {
        int seq, sid, time;
        Set<Integer> films = new TreeSet<>();
    }

    static class Paper {
        int id, user, exam, status; // status 0 open, 3 in marking, 4 marked
        double marks;
        String start, end;
    }
}
