CREATE TABLE IF NOT EXISTS System_Server (ID INTEGER PRIMARY KEY AUTOINCREMENT, ServerName TEXT, ServerAddress TEXT, WyglAddress TEXT);
INSERT INTO System_Server (ServerName, ServerAddress, WyglAddress) VALUES ('本机服务器', 'http://127.0.0.1:18080/property-service/newseeserver.aspx', 'http://127.0.0.1:18080');
